package wiz.mydeco.activity.Act_Scanned;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The camera scan screen handed to IntentIntegrator.
 */
public class ActivityScannerSCustom extends CaptureActivity {
}
