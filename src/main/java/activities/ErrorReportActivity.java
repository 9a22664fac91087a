package activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.crypto.AppConfigHolder;
import app.crypto.AppConfigImpl;
import app.crypto.AppContext;
import app.crypto.AppDatabase;
import app.crypto.ErrorReportSender;
import app.crypto.FileStorage;
import app.crypto.Messages;

/**
 * Shown after a crash (CrashHandler starts it in a new process with the report in the extra
 * EXTRA_ERROR_REPORT): shows the report and queues it for the server, which keeps it in the
 * database when it cannot be sent.
 */
public class ErrorReportActivity extends Activity implements View.OnClickListener {

  public static final String EXTRA_ERROR_REPORT = "EXTRA_ERROR_REPORT";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A new process: the library's context, settings and database are set up again.
    AppContext.getInstance().setActivity(this);
    // The delegate is set only when none exists, so one already installed in this process is kept.
    if (!AppConfigHolder.getInstance().hasDelegate()) {
      AppConfigHolder.getInstance().setDelegate(new AppConfigImpl(this));
    }
    FileStorage.getInstance().init(this);
    // The return value is ignored; the call is made before the report is queued below.
    AppDatabase.getInstance().isOpen();

    String report = getIntent().getStringExtra(EXTRA_ERROR_REPORT);
    // A missing extra shows an empty report and queues nothing.
    if (report == null) {
      report = "";
    }

    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setBackgroundColor(Color.WHITE);
    TextView title = new TextView(this);
    title.setText(Messages.lookup(43));
    title.setTextColor(Color.BLACK);
    layout.addView(title);
    ScrollView scroll = new ScrollView(this);
    TextView text = new TextView(this);
    text.setText(report);
    text.setTextColor(Color.BLACK);
    scroll.addView(text);
    // Height 0 with weight 1 gives the scroll view the height left between title and button, so a
    // long report never pushes the button off screen.
    layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    Button ok = new Button(this);
    ok.setText(Messages.lookup(1));
    ok.setOnClickListener(this);
    layout.addView(ok);
    setContentView(layout);

    // An empty report is shown but never sent.
    if (report.length() > 0) {
      ErrorReportSender.getInstance().report(report);
    }
  }

  public void onClick(View view) {
    finish();
  }
}
