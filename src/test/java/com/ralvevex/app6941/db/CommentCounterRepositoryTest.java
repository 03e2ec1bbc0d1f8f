/*
 * Stores one RCommentCounterModel through CommentCounterRepository on Realm, reads it back with
 * first() and removes it. It checks that the store is empty both before the add and after the
 * remove, then closes the repository.
 */
package com.ralvevex.app6941.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralvevex.app6941.db.model.feed.RCommentCounterModel;
import com.ralvevex.app6941.db.repository.feed.CommentCounterRepository;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A counter the comments screen leaves for the feed: stored, read back once, then removed. */
@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet (out-list.txt)
@Config(application = Application.class)
public class CommentCounterRepositoryTest {

    @Test
    public void addFirstRemoveRoundTrip() throws Exception {
        // Runs before the repository is created, since Realm needs a Context before any instance
        // is used.
        Realm.init(RuntimeEnvironment.getApplication());
        CommentCounterRepository repository = new CommentCounterRepository();
        // The store must start empty; otherwise first() could return an older row.
        assertNull(repository.first());
        // Feed id 7 and comment count 3, checked through the getters below.
        repository.add(new RCommentCounterModel(7, 3));
        RCommentCounterModel stored = repository.first();
        assertEquals(7, stored.getFeedId());
        assertEquals(3, stored.getCommentCount());
        repository.remove(stored);
        assertNull(repository.first());
        // Closed last, after every use of the repository.
        repository.close();
    }
}
