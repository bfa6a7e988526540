/*
 * Shows the signed-in user's cached avatar, name and phone from shared preferences, opens other
 * screens from four rows, and changes the avatar. Tapping the photo opens a bottom dialog whose
 * gallery or camera option starts the picture picker. onActivityResult uploads the cropped,
 * compressed image with the stored token. refreshPhoto then posts the returned path to the
 * user-modify endpoint and, on success, saves it, redisplays it and updates the RongIM current
 * user. Pull-to-refresh fetches user info, rewrites avatar and name in preferences and redraws
 * through initData, and every request reads its token from the same preferences the callbacks
 * write.
 */
package com.brinerex.hedaplatform.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.app.lib.constant.Global;
import com.android.app.lib.core.AsyncHttpRequest;
import com.android.app.lib.core.RequestCallback;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.ImageUtils;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.activity.MailListActivity;
import com.brinerex.hedaplatform.activity.ModifyPwdActivity;
import com.brinerex.hedaplatform.activity.ScanDownloadActivity;
import com.brinerex.hedaplatform.activity.SystemSetActivity;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.brinerex.hedaplatform.constant.Url;
import com.brinerex.hedaplatform.model.ImageInfo;
import com.brinerex.hedaplatform.widget.IosBottomDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends HedaFragment
	implements SwipeRefreshLayout.OnRefreshListener
{

	/**
	 * Opened in onCreate from the file named after Global; each request's token and every
	 * displayed value are read from here, and editor writes back into it.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private CircleImageView civPhoto;
	private TextView tvName, tvPhone;
	private LinearLayout llSystemSet, llMailList, llChangePwd, llScanCode;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Result of the last pick; it is handed back to the picker through selectionMedia so that
	 * choice shows as already selected, and each new result replaces it.
	 */
	private List<LocalMedia> selectList = new ArrayList<>();
	/**
	 * Set in refreshPhoto before its request so the success callback can store it as the new
	 * avatar.
	 */
	private String avatarUrl;

	public static MineFragment newInstance()
	{
		Bundle args = new Bundle();
		MineFragment fragment = new MineFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Done before super.onCreate; getActivity() is non-null here because onCreate runs only
		// after the fragment is attached.
		preferences = getActivity().getSharedPreferences(Global.class.getName(), Context.MODE_PRIVATE);
		editor = preferences.edit();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		refreshLayout = view.findViewById(R.id.srl_mine);
		refreshLayout.setColorSchemeResources(R.color.main_color);
		// A pull gesture calls onRefresh on this fragment.
		refreshLayout.setOnRefreshListener(this);
		civPhoto = view.findViewById(R.id.civ_photo);
		tvName = view.findViewById(R.id.tv_name);
		tvPhone = view.findViewById(R.id.tv_phone);
		llSystemSet = view.findViewById(R.id.ll_system_set);
		llMailList = view.findViewById(R.id.ll_mail_list);
		llChangePwd = view.findViewById(R.id.ll_change_pwd);
		llScanCode = view.findViewById(R.id.ll_scan_code);

		// All five clickable views share one listener, which picks the action by view id.
		llSystemSet.setOnClickListener(nextOnClick);
		llMailList.setOnClickListener(nextOnClick);
		llChangePwd.setOnClickListener(nextOnClick);
		llScanCode.setOnClickListener(nextOnClick);
		civPhoto.setOnClickListener(nextOnClick);

		// Fills the header from cached preferences right away, with no network call.
		initData();

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored, so no dialog or upload starts.
		if(resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST)
		{
			DialogUtils.showProgressDialog();

			//图片选择结果回调
			selectList = PictureSelector.obtainMultipleResult(data);
			Map<String, Object> map = new HashMap<>(16);
			// The picker allows exactly one image with compress(true), so the first entry's
			// compressed path is the file to send.
			File file = new File(selectList.get(0).getCompressPath());
			// The file goes in under its own name as the key, beside the token field.
			map.put(file.getName(), file);
			map.put("token", preferences.getString(PreferenceKey.TOKEN, ""));
			AsyncHttpRequest.upload(getImplUrl(Url.UPLOAD), map, new RequestCallback<BaseModel<ImageInfo>>()
			{
				@Override
				public void onSuccess(BaseModel<ImageInfo> model)
				{
					// Upload success passes the server's relative path on to register it as the
					// avatar; a refusal shows the server's message.
					if(model.getCode() == 0)
					{
						refreshPhoto(model.getResponse().getUrl());
					}
					else
					{
						showMessage(model);
					}
					DialogUtils.closeDialog();
				}

				@Override
				public void onFailure(int statusCode, IOException e)
				{
					DialogUtils.showToast("onFailure");
					DialogUtils.closeDialog();
				}
			});
		}
	}

	/**
	 * Second step of an avatar change: url is the relative path from the upload response.
	 */
	private void refreshPhoto(String url)
	{
		DialogUtils.showProgressDialog();
		avatarUrl = getImplUrl(url);
		Map<String, Object> map = new HashMap<>(16);
		// The server is sent the path as uploaded, not the full URL built above.
		map.put("avatar", url);
		map.put("token", preferences.getString(PreferenceKey.TOKEN, ""));
		AsyncHttpRequest.postJson(getImplUrl(Url.USER_MODIFY), map, new RequestCallback<BaseModel<JSONObject>>()
		{
			@Override
			public void onSuccess(BaseModel<JSONObject> model)
			{
				// Closed before the code check so both outcomes dismiss the progress dialog.
				DialogUtils.closeDialog();
				// A refused change keeps the old avatar.
				if(model.getCode() != 0)
				{
					showMessage(model);
					return;
				}
				// apply() writes to disk in the background but updates the in-memory values at
				// once, so the reads that follow already see the new avatar.
				editor.putString(PreferenceKey.AVATARURL, avatarUrl);
				editor.apply();
				ImageUtils.display(civPhoto, getImplUrl(preferences.getString(PreferenceKey.AVATARURL, "")), R.drawable.icon_mine_photo, R.drawable.icon_mine_photo);
				// The chat user is rebuilt from the stored id, name and new avatar so RongIM shows
				// the change too.
				RongIM.getInstance().setCurrentUserInfo(new UserInfo(preferences.getString(PreferenceKey.RY_USERID, ""), preferences.getString(PreferenceKey.USERNAME, ""), Uri.parse(preferences.getString(PreferenceKey.AVATARURL, ""))));
			}

			@Override
			public void onFailure(int statusCode, IOException e)
			{
				showNetworkError();
			}
		});
	}

	/**
	 * Reads avatar, name and phone from preferences; missing keys give empty strings, and
	 * icon_mine_photo is passed in both drawable slots of the image call.
	 */
	private void initData()
	{
		ImageUtils.display(civPhoto, getImplUrl(preferences.getString(PreferenceKey.AVATARURL, "")), R.drawable.icon_mine_photo, R.drawable.icon_mine_photo);
		tvName.setText(preferences.getString(PreferenceKey.USERNAME, ""));
		tvPhone.setText(preferences.getString(PreferenceKey.LOGIN_PHONE, ""));
	}

	/**
	 * Routes clicks by view id: the four rows start their screens with no extras, and the photo
	 * opens the avatar-source dialog.
	 */
	private View.OnClickListener nextOnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.ll_system_set: // 进入系统设置页面
					startActivity(SystemSetActivity.class, null);
					break;
				case R.id.ll_mail_list: // 进入通讯录页面
					startActivity(MailListActivity.class, null);
					break;
				case R.id.ll_change_pwd: // 进入修改密码页面
					startActivity(ModifyPwdActivity.class, null);
					break;
				case R.id.ll_scan_code:
					startActivity(ScanDownloadActivity.class, null);
					break;
				case R.id.civ_photo:
					// Both options launch the picker with the same single-image, 1:1 circular crop
					// and compression settings and the same CHOOSE_REQUEST code, so either result
					// is handled by onActivityResult.
					final IosBottomDialog dialog = new IosBottomDialog.Builder(getContext())
						.addOption("从相册选择", Color.DKGRAY, new IosBottomDialog.OnOptionClickListener()
						{
							@Override
							public void onOptionClick()
							{
								// Created from this fragment, so the picked image comes back to
								// this fragment's onActivityResult.
								PictureSelector.create(MineFragment.this)
									.openGallery(PictureMimeType.ofImage())
									.theme(R.style.picture_QQ_style)
									.maxSelectNum(1)
									.minSelectNum(1)
									.selectionMode(PictureConfig.SINGLE)
									.previewImage(true)
									.previewVideo(false)
									.enablePreviewAudio(false) // 是否可播放音频
									.isCamera(false)
									.enableCrop(true)// 是否裁剪
									.compress(true)// 是否压缩
									.glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
									.previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
									.withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
									.hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
									.isGif(false)// 是否显示gif图片
									.freeStyleCropEnabled(true)// 裁剪框是否可拖拽
									.circleDimmedLayer(true)// 是否圆形裁剪  黑色背景
									.showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
									.showCropGrid(false)// 是否显示裁剪矩阵网格 圆形裁剪时建议设为false
									.openClickSound(false)// 是否开启点击声音
									.selectionMedia(selectList)// 是否传入已选图片
									.forResult(PictureConfig.CHOOSE_REQUEST);

							}
						})
						.addOption("拍照", Color.DKGRAY, new IosBottomDialog.OnOptionClickListener()
						{
							@Override
							public void onOptionClick()
							{
								// Camera variant: same settings as the gallery option, without
								// previewEggs.
								PictureSelector.create(MineFragment.this)
									.openCamera(PictureMimeType.ofImage())
									.theme(R.style.picture_QQ_style)
									.maxSelectNum(1)
									.minSelectNum(1)
									.selectionMode(PictureConfig.SINGLE)
									.previewImage(true)
									.previewVideo(false)
									.enablePreviewAudio(false) // 是否可播放音频
									.isCamera(true)
									.enableCrop(true)// 是否裁剪
									.compress(true)// 是否压缩
									.glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
									.withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
									.hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
									.isGif(false)// 是否显示gif图片
									.freeStyleCropEnabled(true)// 裁剪框是否可拖拽
									.circleDimmedLayer(true)// 是否圆形裁剪  黑色背景
									.showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
									.showCropGrid(false)// 是否显示裁剪矩阵网格 圆形裁剪时建议设为false
									.openClickSound(false)// 是否开启点击声音
									.selectionMedia(selectList)// 是否传入已选图片
									.forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
							}
						})
						.create();
					dialog.show();
					break;
				default:
					break;

			}
		}
	};

	/**
	 * Posts the token to the user-info endpoint; on success stores the returned avatar and name
	 * and redraws, leaving the cached phone as it was.
	 */
	@Override
	public void onRefresh()
	{
		Map<String, Object> map = new HashMap<>(16);
		map.put("token", preferences.getString(PreferenceKey.TOKEN, ""));
		AsyncHttpRequest.postJson(getImplUrl(Url.USER_INFO), map, new RequestCallback<BaseModel<com.brinerex.hedaplatform.model.UserInfo>>()
		{
			@Override
			public void onSuccess(BaseModel<com.brinerex.hedaplatform.model.UserInfo> model)
			{
				// Stopped first so the spinner ends whether the code reports success or refusal;
				// onFailure stops it too.
				refreshLayout.setRefreshing(false);
				if(model.getCode() == 0)
				{
					com.brinerex.hedaplatform.model.UserInfo user = model.getResponse();
					// The avatar is stored as the server returns it; initData runs it through
					// getImplUrl when displaying.
					editor.putString(PreferenceKey.AVATARURL, user.getAvatar());
					editor.putString(PreferenceKey.USERNAME, user.getName());
					// commit() writes synchronously before initData reads the values back.
					editor.commit();
					initData();//刷新图片，姓名
				}else
				{
					showMessage(model);
				}
			}

			@Override
			public void onFailure(int statusCode, IOException e)
			{
				showNetworkError();
				refreshLayout.setRefreshing(false);
			}
		});
	}
}
