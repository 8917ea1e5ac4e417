/*
 * Fetches one banner ad for a plan ID, renders it into a caller-supplied container, and reports
 * impressions and clicks. showBanner rejects the call early when AdConfig marks an emulator or a
 * failed init; otherwise it stores the container, listener and context and posts the request. The
 * OkHttp callbacks turn the reply into handler messages (1 render, 2 failure), so view work runs
 * on the handler's thread. renderBanner inflates the layout, sizes it to the image's aspect ratio,
 * and wires click and close. Once the banner is first visible it schedules message 3, which sends
 * the show event once per impression ID using AdConfig.reportedEvents.
 */
package com.od.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.od.util.AdConfig;
import com.od.util.AdDownloader;
import com.od.util.AdLogger;
import com.od.util.EventTracker;
import com.od.util.HttpClient;
import com.od.util.ImageLoader;
import com.od.util.ODData;
import com.od.util.ODDownloadListener;
import com.od.util.ODJSONHelper;
import com.od.util.ODListener;
import com.od.util.ResourceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ODBannerView {
	/**
	 * container, listener and context are set by showBanner only after its checks pass, then read
	 * by the handler and renderBanner.
	 */
	public ViewGroup container;
	public ODListener listener;
	/**
	 * Assigned in renderBanner; message 3 dereferences it.
	 */
	public View bannerView;
	public Context context;
	//----- 创建实例
	public static synchronized ODBannerView getInstance() {
		// Each call returns a fresh instance, so every banner has its own handler and fields.
		return new ODBannerView();
	}
	//----- 展示广告
	public void showBanner(Context context, final ViewGroup container, String planId, final ODListener listener) {

		//拨打电话检测是不是模拟器
		if (AdConfig.isEmulator) {
			AdLogger.getInstance().error("odInitError","模拟器不能展示广告");
			// The listener is called synchronously here, before any state is stored, so it must be
			// non-null.
			listener.onNo(70009,"od模拟器不能展示广告");
			return;
		}

		if (AdConfig.initFailed) {
			AdLogger.getInstance().error("odInitError","初始化失败了，不能调用广告");
			listener.onNo(70010,"od初始化失败了，不能调用广告");
			return;
		}
		this.container = container;
		this.listener = listener;
		this.context = context;
		// The previous banner is cleared before the new request, even if that request later fails.
		this.container.removeAllViews();


		HttpClient.getInstance().post("https://dsp.open-adx.com/adplan/search_plan", planId, 1, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.clone();

				AdLogger.getInstance().log("odhttpresponse--", e.getMessage());

				//回调的错误信息
				Message nmessage = new Message();
				// Failures travel as what=2 with a code/message map; 70001 marks a transport error
				// and carries the exception's message.
				nmessage.what = 2;
				Map<String,Object> mapTemp = new HashMap<>();
				mapTemp.put("code",70001);
				mapTemp.put("message",e.getMessage());
				nmessage.obj = mapTemp;
				handler.sendMessage(nmessage);

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String responseMsg = response.body().string();

					ODData odData = ODJSONHelper.parseObject(new JSONObject(responseMsg), ODData.class);
					AdLogger.getInstance().log("odhttpresponse",responseMsg);


					// Success requires code 1 and non-null data. Otherwise the server's own code
					// and message are forwarded to onNo.
					if(odData.getCode()==1 && odData.getData()!=null){
						Message msg = new Message();
						Object obj = odData.getData();
						msg.obj = obj;
						msg.what = 1;
						handler.sendMessage(msg);
					}else{
						Message nmessage = new Message();
						nmessage.what = 2;
						Map<String,Object> mapTemp = new HashMap<>();
						mapTemp.put("code",odData.getCode());
						mapTemp.put("message",odData.getMessage());
						nmessage.obj = mapTemp;
						handler.sendMessage(nmessage);
					}

				} catch (IOException e) {
					// An IOException while reading the body reuses onFailure, so it surfaces as
					// 70001.
					onFailure(call, e);
				} catch (JSONException e) {
					e.printStackTrace();
					Message nmessage = new Message();
					nmessage.what = 2;
					Map<String,Object> mapTemp = new HashMap<>();
					mapTemp.put("code",70008);
					mapTemp.put("message","od:JSONException数据解析失败，请联系开发人员");
					nmessage.obj = mapTemp;
					handler.sendMessage(nmessage);
				}
			}
		});
	}


	/**
	 * The no-argument constructor binds this handler to the looper of the thread that constructs
	 * the ODBannerView.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 1:
					// Uses the container's current size, so an unmeasured container gives width 0
					// and therefore banner height 0.
					renderBanner(ODBannerView.this,container.getWidth(),container.getHeight(),(ODData.Data)msg.obj);
					break;
				case 2:
					container.removeAllViews();
					Map<String,Object> mapTemp = (Map<String,Object>)msg.obj;
					listener.onNo((Integer) mapTemp.get("code"), (String) mapTemp.get("message"));
					break;
				case 3://广告曝光统计


					// The impression counts only if the banner is still attached when the delayed
					// message arrives. The impId+"show" key means repeats for the same impression
					// are not reported again.
					if(bannerView.getParent()!=null){
						final ODData.Data datarr = (ODData.Data)msg.obj;
						if(AdConfig.reportedEvents.get(datarr.getImpId()+"show")==null){
							HttpClient.getInstance().reportEvent("http://dsp.open-adx.com/event/show", datarr);
							EventTracker.getInstance().track(datarr,"曝光");

						}
						AdConfig.reportedEvents.put(datarr.getImpId()+"show","111");
					}
					break;
			}
		}
	};




	public static void renderBanner(final ODBannerView self, int width, int height, final ODData.Data data) {

		final BannerViews views = new BannerViews();

		final Context context = self.container.getContext();
		final ODListener listener = self.listener;
		ResourceUtil.init(context);
		//inflate布局
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Views are found by name through ResourceUtil, which must be initialized first, as the
		// line above does.
		final View oneView = layoutInflater.inflate(ResourceUtil.getLayoutId("od_view_banner"),null);
		views.layoutArea = oneView.findViewById(ResourceUtil.getViewId("rl_area_one"));
		views.imageView = oneView.findViewById(ResourceUtil.getViewId("iv_one"));
		views.scrollView = oneView.findViewById(ResourceUtil.getViewId("sv_logo"));
		views.logoView = oneView.findViewById(ResourceUtil.getViewId("tv_logo"));
		views.closeView = oneView.findViewById(ResourceUtil.getViewId("tv_close"));

		//图片加载
		//通过计算显示图片的大小
		double width_img = data.getImage().getW();
		double height_img = data.getImage().getH();

		// The ratio is h/w. For example, a 640x100 image in a 1080-wide container gives height
		// (int)(1080*0.15625) = 168.
		double imgScale = height_img/width_img;

		RelativeLayout containerImg = views.layoutArea;
		ViewGroup.LayoutParams layoutParamsImg = containerImg.getLayoutParams();
		layoutParamsImg.width = width;
		layoutParamsImg.height = height;
		// The container height set just above is replaced by the aspect-derived height; only the
		// width is kept.
		layoutParamsImg.height = (int)((layoutParamsImg.width)*imgScale);

		containerImg.setLayoutParams(layoutParamsImg);

		ImageLoader.load(context, views.imageView,data.getImage().getUrl());

		views.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Action 1 opens the landing page in ODWebViewActivity and action 2 hands off to
				// AdDownloader; any other action does nothing.
				if (data.getLink().getAction() == 1) {

					Intent intent = new Intent(context, ODWebViewActivity.class);
					intent.putExtra("url", data.getLink().getLanding());
					context.startActivity(intent);
					// The click is reported only once per impression, keyed on impId plus "click". Later
					// clicks still open the page but skip the report and the listener.
					if (AdConfig.reportedEvents.get(data.getImpId() + "click") == null) {
						HttpClient.getInstance()
								.reportEvent("https://ads.platform.example/event/click", data);
						EventTracker.getInstance().track(data, "点击");
						listener.onClick();
					}
					AdConfig.reportedEvents.put(data.getImpId() + "click", "111");

				} else if (data.getLink().getAction() == 2) {
					AdDownloader.download(context, data, new ODDownloadListener() {

						@Override
						public void startDownload() {
							// For downloads the click counts only when the download actually starts, using
							// the same once-per-impression key.
							if (AdConfig.reportedEvents.get(data.getImpId() + "click") == null) {
								HttpClient.getInstance()
										.reportEvent("https://ads.platform.example/event/click", data);
								EventTracker.getInstance().track(data, "点击");
								listener.onClick();
							}
							AdConfig.reportedEvents.put(data.getImpId() + "click", "111");
						}

						@Override
						public void starIntent(Intent intent) {
							// The downloader supplies the intent; it is started from the captured context.
							context.startActivity(intent);
						}
					});
				}
			}
		});

		views.closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close detaches the banner only if it is still attached, but always calls
				// onClose.
				if (oneView.getParent() != null) {
					((ViewGroup) oneView.getParent()).removeView(oneView);
				}
				listener.onClose();
			}
		});


		views.scrollView.setVisibility(View.GONE);
		self.bannerView = oneView;
		self.container.addView(self.bannerView);
		// onShow fires right after addView, before the visibility check that drives impression
		// reporting.
		self.listener.onShow();

		//获取是否在屏幕内
		self.bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				Rect rect = new Rect();

				// getLocalVisibleRect returns true once part of the view is on screen. Removing
				// the listener then ensures message 3 is queued at most once per render, one
				// second later.
				if (self.bannerView.getLocalVisibleRect(rect)) {
					Message msg = new Message();
					msg.obj = data;
					msg.what = 3;
					self.handler.sendMessageDelayed(msg,1000);
					self.bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				}
			}
		});
	}

}
