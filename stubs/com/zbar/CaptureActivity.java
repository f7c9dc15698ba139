// Stand-in for the QR code / face capture module (com.zbar, not served): there is no camera here,
// so the screen ends at once with RESULT_CANCELED and no data.
package com.zbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static Intent intent(Context context) {
        return new Intent(context, CaptureActivity.class);
    }

    public static Intent faceRecognitionIntent(Context context) {
        return new Intent(context, CaptureActivity.class).putExtra("faceRecognition", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
