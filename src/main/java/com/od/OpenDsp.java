/*
 * Initializes the ad SDK by choosing a device identifier and posting device details to the
 * equipment endpoint, whose reply sets AdConfig.initFailed. init first runs an emulator check that
 * records AdConfig.isEmulator. On devices below Android Q with phone-state permission it uses the
 * telephony device ID; otherwise it tries the OAID library through DSMiitHelper. When the OAID is
 * empty, fails, or its classes are absent, a locally generated ID kept under the preference key
 * "open_adeviceid" is reused or created. These paths end in uploadEquipment, which also stores the
 * advertising ID in AdConfig.
 */
package com.od;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.od.util.AdConfig;
import com.od.util.AdLogger;
import com.od.util.DSMiitHelper;
import com.od.util.HttpClient;
import com.od.util.ODData;
import com.od.util.ODJSONHelper;
import com.od.util.PrefsUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class OpenDsp {

	/**
	 * Only toggles the shared AdLogger's isDebug flag.
	 */
	public static void setIsDebug(boolean isLocal) {
		AdLogger.getInstance().isDebug = isLocal;
	}
	//检测运营商类型
	@SuppressLint("MissingPermission")
	public static int getOperatorType(Context context) {
		// Stays 0 when the permission is missing, the IMSI is null or empty, the read throws, or
		// no listed prefix matches; matches map to codes 1 to 3.
		int OperatorType = 0;

		//android 28及以上需要READ_PHONE_STATE权限
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !permissionHave(context, Manifest.permission.READ_PHONE_STATE)){
			// On Android P and later without READ_PHONE_STATE, the IMSI is never read.
			return 0;
		}

		//运营商ID 运营商类型
		//0 未知
		//1 移动
		//2 联通
		//3 电信
		try {
			// Any exception from this read, including a null system service, is swallowed by the
			// empty catch and leaves the result at 0.
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			if (imsi != null && !"".equals(imsi)) {
				if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
					OperatorType = 1;
				} else if (imsi.startsWith("46001")) {
					OperatorType = 2;
				} else if (imsi.startsWith("46003")) {
					OperatorType = 3;
				}
			}
		} catch (Exception e) {
		}

		return OperatorType;
	}
	//获取手机ip
	public static String getLocalIp()
	{
		String ipaddress = null;
		try {
			// Returns the first non-loopback address of the first interface that has one, in
			// enumeration order, so it may be IPv4 or IPv6. It returns null when none is found or
			// a SocketException is thrown.
			for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
		        NetworkInterface intf = en.nextElement();
		        for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
		            InetAddress inetAddress = enumIpAddr.nextElement();
		            if (!inetAddress.isLoopbackAddress()) {
		               return inetAddress.getHostAddress().toString();
		            }
		        }
		    }
		} catch (SocketException ex) {

		}
		return ipaddress;
	}
	/*
	上报设备信息
	 */
	public static void reportDevice(final Context context, final String advertisingID, final String deviceId) {
		// Pure delegation, so it behaves exactly like uploadEquipment.
		uploadEquipment(context, advertisingID, deviceId);
	}
	/*
	设备信息上报
	 */
	public static void uploadEquipment(Context context, String advertisingID, String deviceId) {
		// Set unconditionally before the request, so it holds even if the post later fails.
		AdConfig.advertisingId = advertisingID;
		Map<String, Object> params = new HashMap<>();

		params.put("ip", getLocalIp());
		// The mask isolates the screen-size bits; LARGE and XLARGE give 1, while SMALL, NORMAL or
		// undefined give 0.
		params.put("deviceType", (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0);

		// make stays OTHER unless READ_PHONE_STATE is granted and the upper-cased manufacturer
		// equals one of the seven listed names. Any other manufacturer is sent as OTHER.
		String op = "OTHER";
		if (permissionHave(context, Manifest.permission.READ_PHONE_STATE)) {
			String originalOp = Build.MANUFACTURER.toUpperCase();
			if (originalOp.equals("HUAWEI") ||
					originalOp.equals("XIAOMI") ||
					originalOp.equals("VIVO") ||
					originalOp.equals("LENOVO") ||
					originalOp.equals("MEIZU") ||
					originalOp.equals("OPPO") ||
					originalOp.equals("SAMSUNG")
			) {
				op = originalOp;
			}
		}
		params.put("make", op);

		// model and osv are sent as empty strings when READ_PHONE_STATE is not granted.
		params.put("model", permissionHave(context, Manifest.permission.READ_PHONE_STATE) ? Build.MODEL : "");
		params.put("os", 1);
		params.put("osv", permissionHave(context, Manifest.permission.READ_PHONE_STATE) ? Build.VERSION.RELEASE : "");
		params.put("carrier", getOperatorType(context));

		// The result is 0 without ACCESS_WIFI_STATE, or when wifi is in any other state or its
		// state is null. It is -1 when there is no connectivity service, 2 when wifi info is
		// absent, and 1 when wifi is connected or connecting.
		int connectionType = 0;
		if (permissionHave(context, Manifest.permission.ACCESS_WIFI_STATE)) {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn == null) { // 名字为connectivity的服务没找到
				connectionType = -1;
			} else {
				NetworkInfo wifiNetwork = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiNetwork == null) { // wireless的连接类型没提供
					connectionType = 2;
				} else {
					NetworkInfo.State state = wifiNetwork.getState();
					if (state == null) { // 状态不可读
					} else if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
						// 要么连接上wifi，要么正在连接
						connectionType = 1;
					}
				}
			}
		}
		params.put("connectionType", connectionType);
		params.put("deviceId", deviceId);
		HttpClient.getInstance().post("https://dsp.open-adx.com/equipment/init_equipment", params, new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				AdLogger.getInstance().log("odhttpresponse", e.getMessage());
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				// Only a reply code of 1 clears initFailed and any other code sets it. A JSON
				// parse failure or a transport failure leaves the previous value untouched.
				String responseMsg = response.body().string();
				AdLogger.getInstance().log("odhttpresponse",responseMsg);

				try
				{
					ODData temp = ODJSONHelper.parseObject(responseMsg, ODData.class);
					if (temp.getCode() == 1)
					{
						AdConfig.initFailed = false;
					} else
					{
						AdConfig.initFailed = true;
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});


	}
	@SuppressLint("MissingPermission")
	public static void init(final Context context, final String advertisingID) {

		//拨打电话检测是不是模拟器
		if (isEmulator(context)) {
			AdLogger.getInstance().error("odInitError","模拟器不能展示广告");
			return;
		}

		// The telephony device ID is tried only below Q with READ_PHONE_STATE; every other case
		// goes straight to the OAID path.
		if (permissionHave(context, Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			initWithDeviceId(context, advertisingID);
		} else {
			initWithOaid(context, advertisingID);
		}


	}
	@SuppressLint("MissingPermission")
	private static void initWithDeviceId(final Context context, final String advertisingID) {

		// A null or empty ID falls back to OAID. A non-empty one becomes AdConfig.deviceId and is
		// uploaded directly, skipping OAID.
		String odDeviceID = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (odDeviceID != null && !odDeviceID.equals("")) {
			AdConfig.deviceId = odDeviceID;
			uploadEquipment(context,advertisingID,odDeviceID);
		} else {
			initWithOaid(context, advertisingID);
		}
	}
	private static void initWithOaid(final Context context, final String advertisingID) {
		// When the OAID library is absent, ClassNotFoundException from these probes lands in the
		// outer catch, which uses the locally stored ID.
		try {
			// 检查是否集成了oaid SDK
			Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
			Class.forName("com.bun.miitmdid.core.ErrorCode");
			Class.forName("com.bun.supplier.IIdentifierListener");
			Class.forName("com.bun.supplier.IdSupplier");
			DSMiitHelper appIdsUpdater = new DSMiitHelper(new DSMiitHelper.AppIdsUpdater() {
				@Override
				public void OnIdsAvalid(@NonNull String oaid) {
					// A non-empty OAID becomes the device ID. An empty one falls back to the
					// persisted local ID, or creates and persists a new one.
					if(!oaid.isEmpty()){
						AdLogger.getInstance().error("oaid获取成功","oaid="+oaid);
						AdConfig.deviceId = oaid;
						//调用上传设备接口
						reportDevice(context,advertisingID,oaid);
					}else{
						//获取不到oaid
						//生成本地设备ID
						String uuId = "";
						String odDeviceID = PrefsUtil.getString(context,"open_adeviceid");
						if(null!=odDeviceID && !PrefsUtil.getString(context,"open_adeviceid").equals("")){
							AdConfig.deviceId = PrefsUtil.getString(context,"open_adeviceid");
						}else{
							// The local ID is epoch millis followed by 18 lowercase letters, since
							// (Math.random()*26)+97 spans 'a' to 'z'. A 13-digit time thus yields
							// a 31-character ID, stored so later runs reuse it.
							String time = System.currentTimeMillis()+"";
							String rand = "";
							for(int i = 0; i < 18; i++){
								char randNum = (char) ((Math.random() * 26) + 97);
								rand+=randNum+"";
							}
							uuId = time+rand;
							AdConfig.deviceId = uuId;
							PrefsUtil.putString(context,"open_adeviceid",uuId);
						}
						reportDevice(context,advertisingID,AdConfig.deviceId);
					}
				}

				@Override
				public void OnError(String message){
					AdLogger.getInstance().error("oaid获取失败","message="+message);
					// The fallback ID is filled only when none is set yet, so an ID from an
					// earlier step survives; the report is sent in every case.
					if (TextUtils.isEmpty(AdConfig.deviceId)) {
						String uuId = "";
						String odDeviceID = PrefsUtil.getString(context,"open_adeviceid");
						if(null!=odDeviceID && !PrefsUtil.getString(context,"open_adeviceid").equals("")){
							AdConfig.deviceId = PrefsUtil.getString(context,"open_adeviceid");
						}else{
							String time = System.currentTimeMillis()+"";
							String rand = "";
							for(int i = 0; i < 18; i++){
								char randNum = (char) ((Math.random() * 26) + 97);
								rand+=randNum+"";
							}
							uuId = time+rand;
							AdConfig.deviceId = uuId;
							PrefsUtil.putString(context,"open_adeviceid",uuId);
						}
					}
					reportDevice(context,advertisingID,AdConfig.deviceId);
				}
			});
			try {
				// Failures here are printed and ignored, so InitSdk still runs.
				JLibrary.InitEntry(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//初始化OpenDeviceId
			int re = MdidSdkHelper.InitSdk(context, true, appIdsUpdater);
			//InitSdk的返回值为错误码
			//初始化异常的相关错误处理
			if (re == 1008612) {//不支持的设备
				// When the helper's updater is non-null, these error codes are routed into the
				// same OnError fallback as an asynchronous failure.
				if (appIdsUpdater.updater != null) {
					appIdsUpdater.updater.OnError("不支持的设备");
				}
			} else if (re == 1008613) {//加载配置文件出错
				if (appIdsUpdater.updater != null) {
					appIdsUpdater.updater.OnError("加载配置文件出错");
				}
			} else if (re == 1008611) {//不支持的设备厂商
				if (appIdsUpdater.updater != null) {
					appIdsUpdater.updater.OnError("不支持的设备厂商");
				}
			} else if (re == 1008614) {
				//不处理
			} else if (re == 1008615) {//反射调用出错
				if (appIdsUpdater.updater != null) {
					appIdsUpdater.updater.OnError("反射调用出错");
				}
			}
			Log.d(appIdsUpdater.getClass().getSimpleName(), "return value: " + String.valueOf(re));
		} catch (Exception e) {
			AdLogger logger = AdLogger.getInstance();
			// A what=4 message with a tag/value map is posted to the logger's handler to report
			// that no OAID integration was found.
			Message message = new Message();
			Map<String, Object> map = new HashMap<>();
			map.put("tag", "dspError");
			map.put("value", "oaid获取失败，没有检测到相应的集成");
			message.obj = map;
			message.what = 4;
			logger.handler.sendMessage(message);
			String uuId = "";
			// This path calls uploadEquipment directly rather than reportDevice, with the same
			// effect.
			String odDeviceID = PrefsUtil.getString(context, "open_adeviceid");
			if (null != odDeviceID && !PrefsUtil.getString(context, "open_adeviceid").equals("")) {
				AdConfig.deviceId = PrefsUtil.getString(context, "open_adeviceid");
				//调用上传设备接口
				uploadEquipment(context, advertisingID, AdConfig.deviceId);
			} else {
				String time = System.currentTimeMillis() + "";
				String rand = "";
				for (int i = 0; i < 18; i++) {
					char randNum = (char) ((Math.random() * 26) + 97);
					rand += randNum + "";
				}
				uuId = time + rand;
				AdConfig.deviceId = uuId;
				PrefsUtil.putString(context, "open_adeviceid", uuId);
				uploadEquipment(context, advertisingID, AdConfig.deviceId);
			}
		}
	}
	public static Boolean isEmulator(Context context) {
        // A device counts as an emulator when no activity resolves ACTION_DIAL for a tel: URI. The
        // result is also stored in AdConfig.isEmulator.
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        boolean haveSim;
        if(intent.resolveActivity(context.getPackageManager()) != null){
            haveSim = true;
        }else{
            haveSim = false;
        }
		AdConfig.isEmulator = !haveSim;
		return !haveSim;
	}
    // 检查是否有权限
    public static boolean permissionHave(Context context, String permission) {
        // Asks the PackageManager about this app's own package and returns true only for
        // PERMISSION_GRANTED.
        PackageManager pm = context.getPackageManager();
        boolean havePermission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(permission, context.getPackageName()));
        return havePermission;
    }

}
