/*
 * Caches server configuration on a background executor. When the server's address-data MD5 differs
 * from the stored one, it starts an address database download. It writes the questionnaire
 * settings to preferences. For each image URL that is non-empty and not yet cached, it starts a
 * download: questionnaire animations, float ads, active and inactive tab icons, the two new-user
 * guide images, and the stored comment picture.
 */
package com.quanoto.app;

import android.text.TextUtils;

import java.lang.Runnable;
import com.quanoto.framework.net.FileDownloader;
import com.quanoto.framework.util.FileNameUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.manager.ImageUrlValidator;
import com.quanoto.spring.model.AddressUpdateInfo;
import com.quanoto.spring.model.advertise.FloatAdvertise;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.model.app.QuestionnaireInfo;
import com.quanoto.spring.model.main.MainImageTabInfo;
import com.quanoto.spring.ui.address.AddressUpdateController;
import com.quanoto.spring.ui.address.AddressUpdateController$1;

import java.util.List;

// 把后台配置信息缓存到本地
final class InitializeService$3 implements Runnable {
	final InitializeService service;
	final InitializationAppInfo appInfo;
	InitializeService$3(InitializeService initializeService, InitializationAppInfo info) {
		super();
		service = initializeService;
		appInfo = info;
	}
	
	@Override
	public final void run() 
	{
		AddressUpdateInfo info = appInfo.getAddressUpdateInfo();
		// Both URL and MD5 must be non-blank; the MD5 acts as the version marker compared with the
		// value stored under "address_update_info".
		if (info != null && StringUtils.isNotBlank(info.getFileURL()) && StringUtils.isNotBlank(info.getMD5())) 
		{ // 需要更新地址
			String localMD5 = PreferenceUtils.getString("address_update_info", "");
		    // With nothing stored, the default is the empty string, so any non-blank server MD5
		    // counts as new and the download starts.
		    if (!info.getMD5().equals(localMD5)) 
		    { // 新版本
		    	AddressUpdateController addressUpdateController = new AddressUpdateController(service.getApplicationContext());
		    	String fileUrl = info.getFileURL();
		    	String md5 = info.getMD5();
		        if (!StringUtils.isBlank(fileUrl) && !StringUtils.isBlank(md5)) {
		        	// The file goes to "addressNew.db" under the controller's data directory on
		        	// its own thread, and the MD5 is passed along with the URL.
		        	final String filePath = AddressUpdateController.dataDir + "addressNew.db";
		        	new Thread(new AddressUpdateController$1(addressUpdateController, filePath, fileUrl, md5)).start();
		        }
		    }
		 }

		// When questionnaire info is present, its two animation URLs, page URL and show flag
		// overwrite the stored preferences. When it is absent, only the show flag is cleared to
		// false, which hides the questionnaire while the old URLs stay stored.
		if (appInfo.getQuestionnaireInfo() != null) 
		{
		  PreferenceUtils.putString("animationFirstImageUrl", appInfo
		    .getQuestionnaireInfo().getAnimationFirst());
		  PreferenceUtils.putString("animationSecondImageUrl", appInfo
		    .getQuestionnaireInfo().getAnimationSecond());
		  PreferenceUtils.putString("questionnaireUrl", appInfo.getQuestionnaireInfo()
		    .getQuestionnaireUrl());
		  PreferenceUtils.putBoolean("questionnaireIsShow", appInfo
		    .getQuestionnaireInfo().getIsShow());
		  
		  QuestionnaireInfo questionnaireInfo = appInfo.getQuestionnaireInfo();
		  if (questionnaireInfo != null) {
		   // Each image is saved into the "advertise" folder under a file name derived from its
		   // URL. It is fetched only when the URL is non-empty and ImageUrlValidator does not
		   // report it cached, so already cached files are not fetched again.
		   if (!TextUtils.isEmpty(questionnaireInfo.getAnimationFirst())
		     && !ImageUrlValidator.isCached(questionnaireInfo.getAnimationFirst()))
		   {
		    new FileDownloader(questionnaireInfo.getAnimationFirst(), "advertise",
		      FileNameUtils.fromUrl(questionnaireInfo.getAnimationFirst()), (byte)0).start();
		   }
		   if (!TextUtils.isEmpty(questionnaireInfo.getAnimationSecond())
		     && !ImageUrlValidator.isCached(questionnaireInfo.getAnimationSecond()))
		   {
		     new FileDownloader(questionnaireInfo.getAnimationSecond(), "advertise",
		      FileNameUtils.fromUrl(questionnaireInfo.getAnimationSecond()), (byte)0).start();
		   }
		 }
		} 
		else
		{
			PreferenceUtils.putBoolean("questionnaireIsShow", false);
		 }

		List<FloatAdvertise> floatAdvertises = this.appInfo.getFloatAdvertise();
		// A null or empty list starts no downloads; each ad's image is checked and fetched on its
		// own.
		if (floatAdvertises != null 
				&& floatAdvertises.size() > 0) 
		{
		  for (FloatAdvertise file : floatAdvertises) 
		  {
		  	if (!TextUtils.isEmpty(file.getAdImg()) && !ImageUrlValidator.isCached(file.getAdImg())) 
		  	{
			    new FileDownloader(file.getAdImg(), "advertise", FileNameUtils.fromUrl(file.getAdImg()), (byte)0).start();
			}
		 }
		}

		List<MainImageTabInfo> mainList = this.appInfo.getTabInfoList();
		if (mainList != null && mainList.size() > 0) 
		{
		  for (MainImageTabInfo main : mainList) 
		  {
		   // Null tab entries are skipped. A tab can need two downloads, one for its active icon
		   // and one for its inactive icon, each checked separately.
		   if (main != null) 
		   {
		    if (!TextUtils.isEmpty(main.getActiveImg()) && !ImageUrlValidator.isCached(main.getActiveImg())) 
		    {
		    	new FileDownloader(main.getActiveImg(), "advertise", FileNameUtils.fromUrl(main.getActiveImg()), (byte)0).start();
		    }
			if (!TextUtils.isEmpty(main.getInactiveImg()) && !ImageUrlValidator.isCached(main.getInactiveImg())) 
			{
			    new FileDownloader(main.getInactiveImg(), "advertise", FileNameUtils.fromUrl(main.getInactiveImg()), (byte)0).start();
			}
		   }
		   
		  }
		}

		FloatAdvertise floatNewUserGuide = this.appInfo.getFloatNewUserGuide();
		FloatAdvertise popupNewUserGuide = this.appInfo.getPopupNewUserGuide();
		// The floating and popup new-user guide images are handled independently, and either may
		// be null.
		if (floatNewUserGuide != null) { // 保存新用户专享悬浮图信息
		  if (!TextUtils.isEmpty(floatNewUserGuide.getAdImg()) && !ImageUrlValidator.isCached(floatNewUserGuide.getAdImg())) 
		  {
		   new FileDownloader(floatNewUserGuide.getAdImg(), "advertise", FileNameUtils.fromUrl(floatNewUserGuide.getAdImg()), (byte)0).start();
		  }
		 }
		 if (popupNewUserGuide != null) { // 保存新用户专享弹层图信息
		  if (!TextUtils.isEmpty(popupNewUserGuide.getAdImg()) && !ImageUrlValidator.isCached(popupNewUserGuide.getAdImg())) {
		   new FileDownloader(popupNewUserGuide.getAdImg(), "advertise", FileNameUtils.fromUrl(popupNewUserGuide.getAdImg()), (byte)0).start();
		  }
		 }
		 // This URL comes from preferences rather than the server reply, so it is checked on every
		 // run. When the key is missing, the null default is caught by TextUtils.isEmpty and
		 // nothing is fetched.
		 String commentZanPic = PreferenceUtils.getString("comment_zan_pic", null);
		 if (!TextUtils.isEmpty(commentZanPic) && !ImageUrlValidator.isCached(commentZanPic)) {
		    new FileDownloader(commentZanPic, "advertise", FileNameUtils.fromUrl(commentZanPic), (byte)0).start();
		}
	}
}
