// Stands in for the video call screen: it shows who is calling, accepts an answered call on the server (as joining
// the call's room would), and ends the call with its End button.
package co.weldania.ui.twilio.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.weldania.ui.R;

import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;

/**
 * Opened by name from the push handler and the incoming-call notification with the extras
 * call_type, call_mode, consultation_id, caller_info, from_notification and should_accept_call.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * All the screen's work happens here on creation: labels are filled from the launch extras, an
     * answered call is reported to the server, and End is wired up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        TextView callerTv = findViewById(R.id.video_caller_tv);
        TextView stateTv = findViewById(R.id.video_call_state_tv);
        Button endBtn = findViewById(R.id.video_end_btn);

        String callerInfo = getIntent().getStringExtra("caller_info");
        String callType = getIntent().getStringExtra("call_type");
        // A missing should_accept_call counts as false, so the screen shows the incoming state and
        // sends no request.
        boolean accepted = getIntent().getBooleanExtra("should_accept_call", false);

        // A null or empty caller_info falls back to the unknown-caller string.
        callerTv.setText(callerInfo != null && !callerInfo.isEmpty() ? callerInfo : getString(R.string.unknown_caller));
        String state = getString(accepted ? R.string.call_answered : R.string.incoming_call);
        // For example, call_type "video" on an answered call appends " (video)" to the answered
        // text, while a null or empty type adds nothing.
        if (callType != null && !callType.isEmpty()) {
            state = state + " (" + callType + ")";
        }
        stateTv.setText(state);

        // consultation_id carries the call's id
        String callId = getIntent().getStringExtra("consultation_id");
        // The accept request goes out only when the call was answered and an id is present; the id
        // must be a decimal integer string, so "42" reaches Integer.parseInt as 42.
        if (accepted && callId != null && !callId.isEmpty()) {
            new ApiMethods(this).acceptPhoneVideoConsultation("accept_call_video_activity",
                    AppUtil.getAuthToken(this), AppUtil.getPatientId(this), Integer.parseInt(callId));
        }

        // End only finishes the activity; this screen sends no decline or hang-up request.
        endBtn.setOnClickListener(v -> finish());
    }
}
