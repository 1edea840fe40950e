/*
 * Displays the log entries of this app's own process in a text view, with each line tinted by its
 * level. onCreate loads the color resources into fields and then calls getLogcat. getLogcat's
 * worker thread reads those fields, filters a one-shot logcat dump by the process id and builds an
 * HTML string, which is posted back to the UI thread as the view's text. The colors must be loaded
 * before getLogcat runs, because the thread reads them.
 */
package com.callabex;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MainActivity extends AppCompatActivity {
    public static final String TAG = "Logcat";
    public TextView logcat;
    public int verboseColor,
            debugColor,
            errorColor,
            infoColor,
            warningColor,
            consoleColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logcat = (TextView) findViewById(R.id.logcat);

        // Resources.getColor returns a packed ARGB int, which the HTML step below turns into a hex
        // string.
        verboseColor = getResources().getColor(R.color.defaultVerboseColor);
        debugColor = getResources().getColor(R.color.defaultDebugColor);
        errorColor = getResources().getColor(R.color.defaultErrorColor);
        infoColor = getResources().getColor(R.color.defaultInfoColor);
        warningColor = getResources().getColor(R.color.defaultWarningColor);
        consoleColor = getResources().getColor(R.color.defaultConsoleColor);
        getLogcat();
    }

    // Shows this process's logcat lines, colored by log level
    public final void getLogcat() {
        // The dump and read run on a worker thread; only the finished text is set on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Process process = null;
                    int myPid = android.os.Process.myPid();
                    // The -d flag makes logcat dump the current buffer and exit, so readLine
                    // eventually returns null and the loop ends; the threadtime format puts the
                    // level letter between single spaces, which the checks below match.
                    String[] cmdLog = new String[]{"logcat", "-d", "-v", "threadtime"};
                    process = Runtime.getRuntime().exec(cmdLog);
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));

                    String line = null;
                    StringBuilder log = new StringBuilder();
                    String pid = Integer.toString(myPid);
                    while ((line = bufferedReader.readLine()) != null) {
                        // Keeps only lines whose text contains the pid digits somewhere.
                        if (line.contains(pid)) {
                            // Levels are tested in the order I, E, D, W; a line matching none of
                            // them (V, F and so on) keeps the verbose color.
                            int color = verboseColor;
                            if (line.contains(" I ")) {
                                color = infoColor;
                            } else if (line.contains(" E ")) {
                                color = errorColor;
                            } else if (line.contains(" D ")) {
                                color = debugColor;
                            } else if (line.contains(" W ")) {
                                color = warningColor;
                            }
                            // Drops the first two hex digits, the alpha byte: 0xFF2196F3 gives
                            // "ff2196f3", upper-cased to "FF2196F3", which becomes "#2196F3".
                            String hexColor = "#" + Integer.toHexString(color).toUpperCase().substring(2);
                            log.append("<font color=\"" + hexColor + "\">" + line + "</font>" + "<br><br>");
                        }
                    }
                    // Html.fromHtml turns the font tags into colored spans, and setText has to run
                    // on the UI thread.
                    runOnUiThread(() -> logcat.setText(Html.fromHtml(log.toString())));
                } catch (Exception e) {
                    // On failure the view keeps its previous text; the tag and the exception go to
                    // Crashlytics.
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }).start();
    }
}
