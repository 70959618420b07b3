/*
 * Checks the server for a newer APK, downloads it through the inherited DownloadTask into the
 * cache file "update", then opens the system installer. The constructor opens the output stream up
 * front. doInBackground queries the update URL with the version and user serial. onPostExecute
 * installs only when no exception occurred and the path was not cleared.
 */
package biz.altefen.iptvCore.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.utils.iptvWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class UpdateApkTask
		extends DownloadTask
{
  final Context Context_;
  final Integer Version_;
  /**
   * Absolute path of the cached download; doInBackground sets it to null when the update query
   * returns an empty reply, which makes onPostExecute skip installation.
   */
  String UpdateName_;

  public UpdateApkTask(
			final Context activity,
			final Integer version
		)
  {
    Context_ = activity;
    Version_ = version;

		final File lFile = iptvStreamerApplication.cache().get("update");
		UpdateName_ = lFile.getAbsolutePath();
		try { setOutputStream(new FileOutputStream(lFile)); }
		catch (FileNotFoundException ignored) {}
  }

	protected void installUpdate()
	{
		Log.v(TAG, "UpdateApkTask::installUpdate()");
    Intent promptInstall = new Intent(Intent.ACTION_VIEW);
    promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The intent is started only when some activity resolves it, so a device without a package
    // handler just logs instead of throwing ActivityNotFoundException.
    promptInstall.setDataAndType(Uri.parse("file://" + UpdateName_), "application/vnd.android.package-archive");
		if (promptInstall.resolveActivity(Context_.getPackageManager()) != null)
			Context_.startActivity(promptInstall);
		else
			Log.v(TAG, "UpdateApkTask::installUpdate(): no handler for package installation.");
	}

	@Override
	protected void onPostExecute(Exception e)
	{
		super.onPostExecute(e);

		if (e == null && UpdateName_ != null)
			installUpdate();
	}

	@Override
	protected Exception doInBackground(String ... noparams)
	{
		Exception e = null;
		String lUrl = String.format(Config.WEB_CORE_CHECK_UPDATE, Version_, UserContext.get().userSn());
		String lResult = iptvWeb.httpGet(lUrl);
		if (lResult.isEmpty())
		{
			Log.v(TAG, "UpdateApkTask(): update not required.");
			UpdateName_ = null;
		}
		else
			e = super.doInBackground(Config.SERVER_AUTH + lResult);

		return e;
	}
}
