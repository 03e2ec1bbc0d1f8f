/*
 * Checks the app's network layer, the repositories built by TestGraph, against a StubServer
 * started once for the whole class. Each test makes a callback-based repository call and then
 * blocks in TestGraph.runUntil until a callback has written into an atomic holder. The tests share
 * the static server, whose app status setUp resets before each test. Each test also has its own
 * Job, passed to every call and cancelled in tearDown. The blockScreen flag is set when this
 * instance, registered on the default EventBus, receives a ShowBlockScreenEvent.
 */
package com.ralvevex.app6941.component.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvevex.app6941.Configuration;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.TestGraph;
import com.ralvevex.app6941.model.PaginationResponse;
import com.ralvevex.app6941.model.account.acountmodel.Account;
import com.ralvevex.app6941.model.eventbus.ShowBlockScreenEvent;
import com.ralvevex.app6941.model.gallery.Album;
import com.ralvevex.app6941.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's Retrofit set-up and repositories against the server replacement. */
@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet (out-list.txt)
@Config(application = Application.class)
public class ServerApiTest {
    /**
     * Static so that a single server serves every test; it is started in startServer and stopped
     * in stopServer.
     */
    private static StubServer server;
    private TestGraph graph;
    /**
     * JUnit creates a new instance for each test, so each test gets its own Job as the parent of
     * its repository calls.
     */
    private final Job job = JobKt.Job(null);
    /**
     * Stays false unless a ShowBlockScreenEvent reaches onBlockScreen during this test.
     */
    private final AtomicBoolean blockScreen = new AtomicBoolean();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // The server outlives each test, and expiredTrialShowsTheBlockScreen changes its status,
        // so the status is reset before every test.
        server.setAppStatus("ACTIVE");
        // A fresh graph for each test over the same running server, so stored tokens do not carry
        // over between tests.
        graph = new TestGraph(RuntimeEnvironment.getApplication(), server);
        // Without this registration onBlockScreen never receives events; tearDown removes the
        // registration again.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Stops any coroutine this test left running under the Job.
        job.cancel(null);
    }

    @Subscribe
    public void onBlockScreen(ShowBlockScreenEvent event) {
        blockScreen.set(true);
    }

    /**
     * errorId must start at -1, which means pending; it ends at 0 on success or at the resource id
     * the error callback passes. The method returns only after one of the two callbacks has run.
     */
    private void signIn(String email, String password, AtomicInteger errorId) {
        graph.myAccountRepository.login(Configuration.APP_ID, email, password, job, tokens -> {
            // The tokens are stored before errorId is set to 0, so once runUntil returns the
            // account manager already holds them for later calls such as getAccount.
            graph.accountManager.storeToken(tokens.getAccessToken(), tokens.getRefreshToken());
            errorId.set(0);
            return Unit.INSTANCE;
        }, (id, msg) -> {
            errorId.set(id);
            return Unit.INSTANCE;
        });
        TestGraph.runUntil(() -> errorId.get() != -1);
    }

    @Test
    public void signInThenReadTheProfile() {
        AtomicInteger error = new AtomicInteger(-1);
        signIn("demo@app6941.example", "demo6941", error);
        assertEquals(0, error.get());
        AtomicReference<Account> account = new AtomicReference<>();
        // The error callback is ignored here; a failure leaves account null and the assertion
        // below never gets a value.
        graph.myAccountRepository.getAccount(job, a -> {
            account.set(a);
            return Unit.INSTANCE;
        }, (id, msg) -> Unit.INSTANCE);
        TestGraph.runUntil(() -> account.get() != null);
        assertEquals("demo@app6941.example", account.get().getEmail());
    }

    @Test
    public void wrongPasswordGivesTheMessageTheAppShows() {
        AtomicInteger error = new AtomicInteger(-1);
        signIn("demo@app6941.example", "not-the-password", error);
        // A rejected password gives the invalid-credentials message, stores no tokens and raises
        // no block screen.
        assertEquals(R.string.ERROR_USERNAME_OR_PASSWORD_IS_INVALID, error.get());
        assertFalse(graph.accountManager.isTokenExist());
        assertFalse(blockScreen.get());
    }

    @Test
    public void expiredTrialShowsTheBlockScreen() {
        // Set before sign-in, so the server answers the login with this status and the test
        // expects the block-screen event.
        server.setAppStatus("TRIAL_PERIOD_IS_EXPIRED");
        AtomicInteger error = new AtomicInteger(-1);
        signIn("demo@app6941.example", "demo6941", error);
        assertEquals(R.string.ERROR_TRIAL_PERIOD_IS_EXPIRED, error.get());
        assertTrue(blockScreen.get());
    }

    @Test
    public void albumPagesFollowOnFromTheLastId() {
        List<Integer> ids = new ArrayList<>();
        AtomicReference<PaginationResponse<Album>> page = new AtomicReference<>();
        Integer lastId = null;
        int pages = 0;
        // The first request passes null as lastId; each later request passes the id of the
        // previous page's single album. The loop stops on the last page, or after 100 pages as a
        // guard against endless paging.
        do {
            // Cleared so that runUntil waits for this request's page and not the previous one.
            page.set(null);
            graph.galleryRepository.getGalleryAlbums(lastId, 1, job, p -> {
                page.set(p);
                return Unit.INSTANCE;
            }, (id, msg) -> Unit.INSTANCE);
            TestGraph.runUntil(() -> page.get() != null);
            assertEquals(1, page.get().getData().size());
            lastId = page.get().getData().get(0).getId();
            // A repeated id means a page overlapped an earlier one instead of following on from
            // lastId.
            assertFalse("repeated album " + lastId, ids.contains(lastId));
            ids.add(lastId);
            pages++;
        } while (!page.get().isLastPage() && pages < 100);
        // More than one page proves that the lastId path was taken at least once.
        assertTrue(pages > 1);
    }
}
