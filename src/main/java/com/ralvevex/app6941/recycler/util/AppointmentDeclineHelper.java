/*
 * Styles the status button of an appointment row by the appointment's status, in two visual
 * variants. Each public method picks resources for the status and hands them to one shared private
 * setter.
 */
package com.ralvevex.app6941.recycler.util;

import android.view.View;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel;

public class AppointmentDeclineHelper {

    /**
     * Passed to setBackgroundResource, where 0 removes the background instead of naming a
     * drawable.
     */
    private static final int NO_DRAWABLE_RES = 0;


    /**
     * Only a booked appointment gets the grey background and the cancel listener. Canceled and
     * completed ones get no background, a null listener and a status label. A status not matched
     * here leaves the button as it was.
     */
    public static void initDeclineButtonBlueberry(TextView button, 
            AppointmentModel appointment, View.OnClickListener onCancelClickListener) {
        switch (appointment.getStatus()) {
        case BOOKED:
            initButton(button, R.drawable.grey_button, onCancelClickListener, 
                    R.color.appointment_status_booked_blueberry, R.string.DECLINE);
            break;
        case CANCELED:
            initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_canceled_blueberry,                                                
                    R.string.CANCELED);     
            break;
        case COMPLETED:
            initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_completed_blueberry,                      
                    R.string.COMPLETED);
            break;
        }
    }

    /**
     * Sets all four properties on every call, so a reused view keeps none of them from its
     * previous binding. textColorRes is resolved through the button's own resources before it is
     * applied.
     */
    private static void initButton(TextView button, int drawableRes, View.OnClickListener onClickListener, 
            int textColorRes, int textRes) {
        button.setBackgroundResource(drawableRes);
        button.setOnClickListener(onClickListener);
        button.setTextColor(button.getResources().getColor(textColorRes));
        button.setText(textRes);
    }


    /**
     * Uses the same status mapping as the blueberry variant with its own resources. The two
     * non-booked cases also clear the padding.
     */
    public static void initDeclineButtonSubstance(TextView button, AppointmentModel appointment,
            View.OnClickListener onCancelClickListener) {
        switch (appointment.getStatus()) {
        case BOOKED:
            initButton(button, R.drawable.round_decline_button_substance, onCancelClickListener,
                    R.color.appointment_status_booked_substance, R.string.DECLINE);
            break;
        case CANCELED:
            initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_canceled_substance,
                    R.string.CANCELED);
            // Runs after initButton so the zero padding is the last padding change made to the
            // button.
            button.setPadding(0, 0, 0, 0);
            break;
        case COMPLETED:
            initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_completed_substance,
                    R.string.COMPLETED);
            button.setPadding(0, 0, 0, 0);
            break;
        }
    }
}
