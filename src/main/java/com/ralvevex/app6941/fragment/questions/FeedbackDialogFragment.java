/*
 * Runs a step-by-step feedback questionnaire in a dialog, built from a FeedbackModel passed in the
 * fragment arguments. Questions are gathered simple first, then radio, then emoji, with one
 * numbered step indicator per question. Each question is shown by switching a ViewFlipper to the
 * matching question view. Non-empty answers are collected as QuestionAnswerBody entries, and on
 * Done they are handed to the presenter as one AnswerModel. The presenter reports back through
 * onSendFeedbackSuccess or showErrorMessage. onAttach must run before onCreateDialog, because the
 * dialog uses the cached MenuController and brand color, and every dismissal posts a
 * DismissDialogEvent.
 */
package com.ralvevex.app6941.fragment.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.base.fragment.BasePresenter;
import com.ralvevex.app6941.model.eventbus.shop.DismissDialogEvent;
import com.ralvevex.app6941.model.feedback.AnswerModel;
import com.ralvevex.app6941.model.feedback.BaseQuestion;
import com.ralvevex.app6941.model.feedback.EmojiQuestion;
import com.ralvevex.app6941.model.feedback.QuestionAnswerBody;
import com.ralvevex.app6941.model.feedback.RadioButtonModel;
import com.ralvevex.app6941.model.feedback.RadioQuestion;
import com.ralvevex.app6941.model.feedback.SimpleQuestion;
import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackModel;
import com.ralvevex.app6941.util.ColorButtonHelperKt;
import com.ralvevex.app6941.util.SoftKeyboardUtilsKt;
import com.ralvevex.app6941.util.Utils;
import com.ralvevex.app6941.util.extension.CollectionsKt;
import com.ralvevex.app6941.util.extension.android.ActivityKt;
import com.ralvevex.app6941.util.toast.ShowToastHelperKt;
import com.ralvevex.app6941.util.toast.ToastType;
import com.ralvevex.app6941.view.AnimatedDialogFragment;
import com.ralvevex.app6941.view.questions.BaseQuestionView;
import com.ralvevex.app6941.view.questions.EmojiQuestionView;
import com.ralvevex.app6941.view.questions.RadioButtonsQuestionView;
import com.ralvevex.app6941.view.questions.SimpleQuestionView;
import com.ralvevex.app6941.view.questions.StepView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialogFragment extends AnimatedDialogFragment implements FeedbackContract.View {

    public static final String TAG = FeedbackDialogFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the model and initQuestions reads it back.
     */
    private static final String QUESTIONS_PREF = "QUESTIONS_PREF";
    /**
     * Child indices of the question-type flipper, so they must follow the order of its children in
     * the dialog layout.
     */
    private static final int SIMPLE_QUESTION_CHILD = 0;
    private static final int RADIO_QUESTION_CHILD = 1;
    private static final int EMOJI_QUESTION_CHILD = 2;
    private static final int PROGRESS_BAR_CHILD = 3;
    /**
     * Index of the Done button in the action-button flipper, which otherwise shows its first
     * child.
     */
    public static final int DONE_BTN_CHILD = 1;

    /**
     * Zero-based index into mQuestionsList of the question on screen; after a send starts it
     * equals the question count.
     */
    private int mCurrentStepPosition;
    private int mBrandColor;
    private MenuController mMenuController;
    private FeedbackContract.Presenter mPresenter;
    private AlertDialog mAlertDialog;
    private FeedbackModel mFeedbackModel;
    /**
     * Answers in the order they were saved; a failed send removes the last entry.
     */
    private List<QuestionAnswerBody> mQuestionAnswerModels;
    private List<BaseQuestion> mQuestionsList;
    private View mRoot;
    private LinearLayout mQuestionsLayout;
    private ViewFlipper mQuestionsTypeFlipper;
    private ViewFlipper mActionButtonsViewFlipper;

    private TextView mSkipTv;
    private Button mNextQuestionBtn;
    private Button mDoneBtn;
    private SimpleQuestionView mSimpleQuestionView;
    private RadioButtonsQuestionView mRadioButtonsQuestionView;
    private EmojiQuestionView mEmojiQuestionView;

    /**
     * View whose getAnswer is read on Next or Done; each init method for a question type reassigns
     * it.
     */
    private BaseQuestionView mCurrentQuestionView;

    public static FeedbackDialogFragment newInstance(FeedbackModel feedbackModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(QUESTIONS_PREF, feedbackModel);
        FeedbackDialogFragment fragment = new FeedbackDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity has to work as a MenuController, which supplies the brand color, the
        // image downloader and the account for answers.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        mBrandColor = mMenuController.getBrandColor();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated without a parent, because the AlertDialog built below becomes its
        // container.
        mRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_questions, null);
        mQuestionsLayout = mRoot.findViewById(R.id.questions_steps_layout);
        mQuestionsTypeFlipper = mRoot.findViewById(R.id.questions_type_flipper);
        mActionButtonsViewFlipper = mRoot.findViewById(R.id.action_buttons_view_flipper);
        mSimpleQuestionView = mRoot.findViewById(R.id.simple_question_view);
        mRadioButtonsQuestionView = mRoot.findViewById(R.id.radio_button_question_view);
        mEmojiQuestionView = mRoot.findViewById(R.id.emoji_question_view);
        mNextQuestionBtn = mRoot.findViewById(R.id.next_question_btn);
        mDoneBtn = mRoot.findViewById(R.id.done_btn);
        mSkipTv = mRoot.findViewById(R.id.skip_tv);
        mNextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextQuestionClicked();
            }
        });
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneBtnClicked();
            }
        });
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackDialogFragment.this.dismiss();
            }
        });
        // The presenter and both lists must exist before initQuestions, since it fills the lists
        // and shows the first question.
        mPresenter = new FeedbackPresenter(this, mMenuController);
        mQuestionAnswerModels = new ArrayList<>();
        mQuestionsList = new ArrayList<>();
        initQuestions();
        ColorButtonHelperKt.colorizeButtons(mBrandColor, mNextQuestionBtn, mDoneBtn);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mRoot);
        mAlertDialog = builder.create();
        // The title feature is requested before the dialog is shown, because a window accepts
        // feature requests only before its content is set.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog window gets a transparent background, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal (skip, empty Done or successful send) and passes on the model's
        // show type.
        EventBus.getDefault().post(new DismissDialogEvent(mFeedbackModel.getTypeOfShow()));
    }

    /**
     * Moves forward only when a later question exists, so a click on the last question leaves the
     * position unchanged.
     */
    private void showNextQuestionIfExist() {
        int questionsCount = questionsCount();
        int lastQuestionPosition = questionsCount - 1;
        if (mCurrentStepPosition < lastQuestionPosition) {
            mCurrentStepPosition++;
            setStepViewVisible();
            showQuestion();
            // On reaching the last question, Next is swapped for Done; with 3 questions this
            // happens when the position goes from 1 to 2.
            if (mCurrentStepPosition == lastQuestionPosition) {
                mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
            }
        }
    }

    private void showQuestion() {
        BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);
        if (baseQuestion instanceof SimpleQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(SIMPLE_QUESTION_CHILD);
            initSimpleQuestion((SimpleQuestion) baseQuestion);
        } else if (baseQuestion instanceof RadioQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(RADIO_QUESTION_CHILD);
            initRadioQuestion((RadioQuestion) baseQuestion);
        } else if (baseQuestion instanceof EmojiQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(EMOJI_QUESTION_CHILD);
            initEmojiQuestion((EmojiQuestion) baseQuestion);
        }
    }

    private void setStepViewVisible() {
        // Step views are tagged 0 to n-1, so position minus one marks the step just finished;
        // moving from 0 to 1 selects step 0.
        StepView stepView = mRoot.findViewWithTag(mCurrentStepPosition - 1);
        stepView.setStepSelected();
    }

    private void initSimpleQuestion(SimpleQuestion question) {
        String questionTxt = question.getText();
        mSimpleQuestionView.setQuestion(questionTxt);
        mCurrentQuestionView = mSimpleQuestionView;
    }

    private void initRadioQuestion(RadioQuestion question) {
        List<RadioButtonModel> radioButtonModels = question.getRadioButtons();
        mRadioButtonsQuestionView.setQuestion(question.getText());
        mRadioButtonsQuestionView.setAnswers(radioButtonModels);
        mCurrentQuestionView = mRadioButtonsQuestionView;
    }

    private void initEmojiQuestion(EmojiQuestion question) {
        mEmojiQuestionView.setQuestion(question.getText());
        mEmojiQuestionView.setAnswers(question.getVariants(), mMenuController.getImageDownloader());
        mCurrentQuestionView = mEmojiQuestionView;
    }

    private void saveAnswer(String answer) {
        // Empty or null answers are not stored, so skipped questions add no entry.
        if (!Utils.isEmptyOrNullString(answer)) {
            BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);
            // Stays 0 if the question is none of the three known types.
            int currentQuestionId = 0;
            if (baseQuestion instanceof SimpleQuestion) {
                currentQuestionId = ((SimpleQuestion) baseQuestion).getSimpleQuestionId();
            } else if (baseQuestion instanceof RadioQuestion) {
                currentQuestionId = ((RadioQuestion) baseQuestion).getRadioQuestionId();
            } else if (baseQuestion instanceof EmojiQuestion) {
                currentQuestionId = ((EmojiQuestion) baseQuestion).getEmojiQuestionId();
            }
            // Each answer carries the question id and the id of the account restored from the
            // account manager.
            QuestionAnswerBody questionAnswerBody = new QuestionAnswerBody(
                    answer, currentQuestionId, mMenuController.getAccountManager().restoreAccount().getId()
            );
            mQuestionAnswerModels.add(questionAnswerBody);
        }
    }

    @Override
    public void showErrorMessage(@StringRes Integer messageRes, String message) {
        ShowToastHelperKt.showErrorToast(getContext(), messageRes, message);
        // A failed send returns to the last question so the user can retry or skip.
        if (mActionButtonsViewFlipper.getVisibility() == View.GONE) {
            // Undoes the increment made when the send started.
            mCurrentStepPosition--;
            // Done saved the current answer only when it was non-empty, so the same check decides
            // whether that entry is removed, keeping a retry from adding it twice.
            if (!Utils.isEmptyOrNullString(mCurrentQuestionView.getAnswer())) {
                mQuestionAnswerModels.remove(mQuestionAnswerModels.size() - 1);
            }
            BaseQuestion question = mQuestionsList.get(mCurrentStepPosition);
            // The progress child replaced the question, so the flipper is set back to the view for
            // the question's type.
            mQuestionsTypeFlipper.setDisplayedChild(question instanceof RadioQuestion ? RADIO_QUESTION_CHILD
                    : question instanceof EmojiQuestion ? EMOJI_QUESTION_CHILD : SIMPLE_QUESTION_CHILD);
            mActionButtonsViewFlipper.setVisibility(View.VISIBLE);
            mSkipTv.setVisibility(View.VISIBLE);
            // Done was disabled on click, so it is enabled again for a retry.
            mDoneBtn.setEnabled(true);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    public void initQuestions() {
        // With no model, no steps are built and the question list stays empty.
        mFeedbackModel = getArguments().getParcelable(QUESTIONS_PREF);
        if (mFeedbackModel != null) {
            int questionsCount = questionsCount();
            for (int i = 0; i < questionsCount; i++) {
                addQuestionsSteps(i, questionsCount - 1);
            }
            fillQuestionsList();
        }
    }

    private void fillQuestionsList() {
        mQuestionsList.addAll(mFeedbackModel.getSimpleQuestions());
        mQuestionsList.addAll(mFeedbackModel.getRadioQuestions());
        mQuestionsList.addAll(mFeedbackModel.getEmojiQuestions());
        showQuestion();
        // With one question, showNextQuestionIfExist can never reach the branch that swaps in
        // Done, so Done is shown at once.
        if (mQuestionsList.size() == 1) {
            mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
        }
    }

    private void addQuestionsSteps(int position, int lastItemPosition) {
        // Keeps the questionnaire starting at the first question.
        mCurrentStepPosition = 0;
        StepView stepView = new StepView(getContext(), mBrandColor);
        stepView.setTag(position);
        stepView.setStepNumber(position + 1);
        // The last step has no divider after it.
        stepView.setDividerVisibility(position != lastItemPosition);
        mQuestionsLayout.addView(stepView);
    }

    private int questionsCount() {
        // The sum of the three lists is the step count; it matches mQuestionsList once
        // fillQuestionsList has run.
        return mFeedbackModel.getSimpleQuestions().size() +
                mFeedbackModel.getRadioQuestions().size() +
                mFeedbackModel.getEmojiQuestions().size();
    }

    @Override
    public void onSendFeedbackSuccess() {
        ShowToastHelperKt.showToast(getContext(), R.string.SEND_FEEDBACK_SUCCESS, ToastType.SUCCESS);
        // Dismissing the dialog also triggers onDismiss and its event.
        mAlertDialog.dismiss();
    }

    private void onNextQuestionClicked() {
        saveAnswer(mCurrentQuestionView.getAnswer());
        showNextQuestionIfExist();
        // The keyboard is hidden through the simple question's text field, whichever question type
        // was answered.
        SoftKeyboardUtilsKt.hideKeyboard(getActivity(), mSimpleQuestionView.getEditText());
    }

    private void onDoneBtnClicked() {
        // Disabled at once, so repeated taps cannot send the answers twice.
        mDoneBtn.setEnabled(false);
        saveAnswer(mCurrentQuestionView.getAnswer());
        // If no question got an answer, nothing is sent and the dialog just closes.
        if (!CollectionsKt.isEmptyOrNullCollection(mQuestionAnswerModels)) {
            mQuestionsTypeFlipper.setDisplayedChild(PROGRESS_BAR_CHILD);
            hideButtons();
            AnswerModel answerModel = new AnswerModel(mQuestionAnswerModels);
            mPresenter.sendFeedback(answerModel);
            // Moves past the last question so setStepViewVisible marks the final step, with tag
            // count minus one, as done.
            mCurrentStepPosition++;
            setStepViewVisible();
        } else {
            dismiss();
        }
    }

    private void hideButtons() {
        // GONE is the state showErrorMessage checks to tell that a send is in progress.
        mActionButtonsViewFlipper.setVisibility(View.GONE);
        mSkipTv.setVisibility(View.GONE);
    }

}
