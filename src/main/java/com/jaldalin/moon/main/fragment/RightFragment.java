/*
 * Shows a settings list whose six rows, by position, open loop settings for type 0 or 1, pick the
 * user status, check for an update, open the app market page, or compose a feedback mail.
 * setContext must be called before onActivityCreated, because the adapter and every click handler
 * use that context, and the handler casts it to Activity. Status changes are saved through the
 * Moon singleton, and then the list is redrawn.
 */
package com.jaldalin.moon.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jaldalin.moon.R;
import com.jaldalin.moon.core.ApplicationContext;
import com.jaldalin.moon.main.adapter.SettingAdapter;
import com.jaldalin.moon.main.bean.UserStats;
import com.jaldalin.moon.main.model.Moon;
import com.jaldalin.moon.setting.activity.SetLoopActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class RightFragment extends Fragment {

	private ListView listView;
	private BaseAdapter adapter;
	private ProgressDialog progressDialog;

	/**
	 * Set only through setContext; it stays null otherwise, and any row click would then fail.
	 */
	private Context context;

	/**
	 * Shared by the market and mail rows; each click overwrites it before use.
	 */
	private Uri uri;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout_* attributes on the XML root are not applied.
		View view = inflater.inflate(R.layout.page_right, null);
		listView = (ListView) view.findViewById(R.id.listView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Until this runs, adapter is null and refresh() does nothing.
		adapter = new SettingAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Activity activity = (Activity) context;
				switch (position) {
				case 0: {
					Intent intent = new Intent(context,
							SetLoopActivity.class);
					// Rows 0 and 1 differ only in type (0 or 1) and in the code 4 or 5, which is
					// sent both as the "result" extra and as the request code; the activity, not
					// this fragment, receives the result.
					intent.putExtra("type", 0);
					intent.putExtra("result", 4);
					activity.startActivityForResult(intent, 4);
					break;
				}
				case 1: {
					Intent intent = new Intent(context,
							SetLoopActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("result", 5);
					activity.startActivityForResult(intent, 5);
					break;
				}
				case 2: {
					new AlertDialog.Builder(context)
							.setTitle(R.string.setting_user_stata_title)
							.setItems(
									new String[] {
											getResources().getString(
													R.string.beiyun),
											getResources().getString(
													R.string.biyun),
											getResources().getString(
													R.string.cancel) },
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Choice 0 stores BEIYUN and choice 1 stores BIYUN,
											// each saved and then redrawn; choice 2, cancel,
											// changes nothing.
											switch (which) {
											case 0:
												Moon.getInstance()
														.setUserStats(
																UserStats.BEIYUN);
												Moon.getInstance().save();
												adapter.notifyDataSetChanged();
												break;
											case 1:
												Moon.getInstance()
														.setUserStats(
																UserStats.BIYUN);
												Moon.getInstance().save();
												adapter.notifyDataSetChanged();
												break;
											default:
												break;
											}
										}
									}).show();
					break;
				}
				case 3: {

					// Created once and reused on later clicks; the arguments make it indeterminate
					// and not cancelable, so only the update listener closes it.
					if (progressDialog == null) {
						progressDialog = ProgressDialog
								.show(context,
										getResources().getString(
												R.string.updateing),
										getResources().getString(
												R.string.please_wait), true,
										false);
					} else {
						progressDialog.show();
					}

					// The update check runs on any network, so the no-wifi branch below is not
					// expected from this call.
					UmengUpdateAgent.setUpdateOnlyWifi(false);
					UmengUpdateAgent.update(context);
					UmengUpdateAgent.setUpdateAutoPopup(false);
					UmengUpdateAgent
							.setUpdateListener(new UmengUpdateListener() {

								@Override
								public void onUpdateReturned(int updateStatus,
										UpdateResponse updateInfo) {
									// Dismissed first for every status; status 0 hands the
									// response to the library's own dialog, 1 to 3 show a toast,
									// and any other value shows nothing.
									progressDialog.dismiss();
									switch (updateStatus) {
									case 0: // has update
										UmengUpdateAgent.showUpdateDialog(
												context, updateInfo);
										break;
									case 1: // has no update
										Toast.makeText(
												context,
												getResources().getString(
														R.string.no_update_ver),
												Toast.LENGTH_SHORT).show();
										break;
									case 2: // none wifi
										Toast.makeText(
												context,
												getResources().getString(
														R.string.no_wifi),
												Toast.LENGTH_SHORT).show();
										break;
									case 3: // time out
										Toast.makeText(
												context,
												getResources().getString(
														R.string.no_network),
												Toast.LENGTH_SHORT).show();
										break;
									}
								}
							});
					break;
				}
				case 4: {
					String packageName = context.getPackageName();
					uri = Uri.parse("market://details?id=" + packageName);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// resolveActivity returns null when no installed app handles the intent, so a
					// toast replaces startActivity, which would otherwise throw.
					if (intent.resolveActivity(context.getPackageManager()) != null) {
						startActivity(intent);
					} else {
						Toast.makeText(
								context,
								getText(R.string.about_no_app_market_tip),
								Toast.LENGTH_LONG).show();
					}
					break;
				}
				case 5: {
					uri = Uri.parse("mailto:"
							+ getResources().getString(
									R.string.official_mail));
					Intent i = new Intent(Intent.ACTION_SENDTO, uri);
					// The proposal string takes the version name and the manufacturer and model
					// joined with no separator; for example, "Foo" and "X1" become "FooX1".
					i.putExtra(
							Intent.EXTRA_SUBJECT,
							getResources().getString(
									R.string.proposal,
									ApplicationContext.getVersionName(),
									Build.MANUFACTURER + Build.MODEL));

					if (i.resolveActivity(context.getPackageManager()) != null) {
						startActivity(i);
					} else {
						Toast.makeText(
								context,
								getText(R.string.about_no_email_app_tip),
								Toast.LENGTH_LONG).show();
					}
					break;
				}
				}
			}
		});
	}

	/**
	 * Called from outside to redraw rows after settings change; before onActivityCreated it has no
	 * effect.
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
