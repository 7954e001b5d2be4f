package com.zalvelin.patient.fragment.records;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvelin.patient.R;

/** The shortest host of the Records tab, as the patient's tab screen holds it in its container. */
public class RecordsTabHost extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.patient_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.patient_container, new PatientRecordsTabFragment(), "record").commitNow();
        }
    }
}
