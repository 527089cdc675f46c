/*
 * Adds an in-app update dialog over ADActivity's ad views and drives an APK download and install
 * through the state held in Version: INIT, DOING and DONE. initADView must run first, because it
 * attaches the shared root layout, calls initBaseADView and binds the dialog's views and click
 * handlers. handleVersion then supplies the Version and shows the dialog, and the sure button
 * calls clickInstall, which starts a download from INIT or verifies and installs from DONE. The
 * onTask methods take the download task's progress, completion and failure, update Version and
 * rerender through setViewStatus.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.norrovex.zltk.R;

import java.io.File;

import org.cocos2dx.javascript.model.Version;
import org.cocos2dx.javascript.utils.FileUtil;
import org.cocos2dx.javascript.utils.NetworkUtils;
import org.cocos2dx.javascript.utils.SystemUtils;

public abstract class BaseVersionActivity extends ADActivity {

    private static final String TAG = "jswrapperBVActivity";
    private RelativeLayout parentViewGroup;
    private ViewGroup versionLayout;
    private TextView tvInfo;
    private LinearLayout llDouble;
    private TextView tvTitle;
    private View divider;
    private View ivClose;
    private TextView tvCancel;
    private TextView tvSure;
    private ViewStub viewProgress;
    private View lineUpdateNormal;
    private ProgressBar mProgressBar;
    private TextView tvProgress;
    private Version version;

    /**
     * From DONE it verifies the file against version.md5 and installs. If verifyAndInstallApk
     * returns false, the state drops back to INIT and the button shows confirmText, so the next
     * tap downloads again. From INIT it starts the download, and a tap while DOING does nothing.
     */
    private void clickInstall() {
        if (version.isStatus(Version.DownloadStatus.DONE)) {
            if (!SystemUtils.verifyAndInstallApk(this, version.md5)) {
                version.setStatus(Version.DownloadStatus.INIT);
                setViewVisibility(version.confirmText);
            }
        } else if (version.isStatus(Version.DownloadStatus.INIT)) {
            update();
        }
    }

    /**
     * Chooses the button text by state: DOING uses the background-download string and also updates
     * progress, DONE uses getCompleteText and INIT uses confirmText. The progress widgets are
     * touched only after setViewVisibility has inflated them. The percent is cast to int, so 42.7
     * shows as 42%.
     */
    private void setViewStatus() {
        if (version.isStatus(Version.DownloadStatus.DOING)) {
            setViewVisibility(getString(R.string.dialog_download_background));
            mProgressBar.setProgress((int) version.percent);
            tvProgress.setText(String.format(getString(R.string.dialog_download_percent), (int) version.percent) + "%");
        } else if (version.isStatus(Version.DownloadStatus.DONE)) {
            setViewVisibility(version.getCompleteText());
        } else if (version.isStatus(Version.DownloadStatus.INIT)) {
            setViewVisibility(version.confirmText);
        }
    }

    /**
     * ViewStub.getParent is non-null only until the stub is inflated, so the progress views are
     * inflated and looked up once, on the first render, whatever the state.
     */
    private void setViewVisibility(String btnText) {
        if (viewProgress.getParent() != null) {
            viewProgress.inflate();
            mProgressBar = findViewById(R.id.progressBar);
            tvProgress = findViewById(R.id.tvProgress);
        }
        // DOING shows only the progress area. Cancel and its divider are visible only in INIT for
        // a non-forced version, and the close icon is visible in any state other than DOING unless
        // the version is forced.
        viewProgress.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.VISIBLE : View.GONE);
        tvInfo.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.GONE : View.VISIBLE);
        if (tvInfo.getVisibility() == View.VISIBLE) {
            tvInfo.setText(version.infoCode);
        }
        tvTitle.setText(version.title);
        llDouble.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.GONE : View.VISIBLE);
        tvCancel.setVisibility(!version.isStatus(Version.DownloadStatus.INIT) || version.isForce() ? View.GONE : View.VISIBLE);
        ivClose.setVisibility(version.isStatus(Version.DownloadStatus.DOING) || version.isForce() ? View.GONE : View.VISIBLE);
        divider.setVisibility(tvCancel.getVisibility());
        tvSure.setText(btnText);
        tvCancel.setText(version.cancelText);
    }

    /**
     * Without a network connection it only shows a toast and leaves the state unchanged. Otherwise
     * it sets the state to DOING at 0 percent and renders before starting the download. The file
     * goes to the same path that handleVersion checks, so a finished file is found by a later
     * handleVersion.
     */
    private void update() {
        if (NetworkUtils.isNetworkAvailable()) {
            divider.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            version.setPercent(0);
            version.setStatus(Version.DownloadStatus.DOING);
            setViewStatus();
            String downloadPath = FileUtil.getDownloadApkFile();

            Log.d(TAG, "downloadPath: " + downloadPath);
            Log.d(TAG, "downloadUrl: " + version.downUrl);

            Aria.download(this).load(version.downUrl) //读取下载地址
                    .setFilePath(downloadPath) //设置文件保存的完整路径
                    .start();
        } else {
            Toast.makeText(this, R.string.error_no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An INIT version whose APK already exists at the download path and passes SystemUtils.verify
     * against md5 is promoted to DONE, so the dialog offers to install instead of downloading
     * again. It needs initADView to have run, since it shows and renders versionLayout.
     */
    public void handleVersion(Version version) {
        if (version.isStatus(Version.DownloadStatus.INIT)) {
            File f = new File(FileUtil.getDownloadApkFile());
            if (f.exists() && SystemUtils.verify(f, version.md5)) {
                version.setStatus(Version.DownloadStatus.DONE);
            }
        }
        Log.d(TAG, "DONE ? " + version.isStatus(Version.DownloadStatus.DONE));
        this.version = version;
        versionLayout.setVisibility(View.VISIBLE);
        setViewStatus();
    }

    /**
     * Inflates app_view without a parent and adds it to the activity's content view, so it is
     * drawn above the game view. The ad containers are bound before the version dialog. Both the
     * close icon and cancel hide the dialog and send VersionCancel to script.
     */
    public ViewGroup initADView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        parentViewGroup = (RelativeLayout) inflater.inflate(R.layout.app_view, null);
        ((ViewGroup) findViewById(android.R.id.content)).addView(parentViewGroup);

        this.initBaseADView(parentViewGroup);

        versionLayout = parentViewGroup.findViewById(R.id.rlVersion);
        // Swallow clicks so they don't reach the views below the version dialog
        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        versionLayout.setVisibility(View.GONE);
        tvInfo = versionLayout.findViewById(R.id.tvContent);
        tvTitle = versionLayout.findViewById(R.id.tvTitle);
        llDouble = versionLayout.findViewById(R.id.llDouble);
        divider = versionLayout.findViewById(R.id.divider);
        ivClose = versionLayout.findViewById(R.id.ivClose);
        tvCancel = versionLayout.findViewById(R.id.tvCancel);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionLayout.setVisibility(View.GONE);
                SDKWrapper.evalString("VersionCancel");
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionLayout.setVisibility(View.GONE);
                SDKWrapper.evalString("VersionCancel");
            }
        });
        tvSure = versionLayout.findViewById(R.id.tvSure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInstall();
            }
        });
        // Stays an uninflated stub until setViewVisibility first runs.
        viewProgress = versionLayout.findViewById(R.id.viewProgress);

        return parentViewGroup;
    }

    /**
     * Marks the download 100 percent and DONE, renders, then calls clickInstall at once, so
     * completion goes on to verify and install without a tap.
     */
    public void onTaskComplete(DownloadTask task) {
        Log.d(TAG, "taskComplete");
        version.setPercent(100);
        version.setStatus(Version.DownloadStatus.DONE);
        setViewStatus();
        clickInstall();
    }

    /**
     * Resets to INIT at 0 percent, which brings back the confirm button so the user can try again.
     */
    public void onTaskFail(DownloadTask task) {
        Toast.makeText(this, "Download failed!", Toast.LENGTH_SHORT).show();
        version.setStatus(Version.DownloadStatus.INIT);
        version.setPercent(0);
        setViewStatus();
    }

    /**
     * Each progress report forces the state to DOING and rerenders with the task's percent.
     */
    public void onTaskRunning(DownloadTask task) {
        Log.d(TAG, "running............");
        version.setPercent(task.getPercent());    //任务进度百分比
        version.setStatus(Version.DownloadStatus.DOING);
        setViewStatus();
    }
}
