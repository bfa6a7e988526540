/*
 * Opens the map SDK's route-planning screen between two coordinates and reads its guidance text
 * aloud with a speech synthesizer. The synthesizer is created and configured before the route
 * screen is shown. The navigation callback is the only holder of the synthesizer: it speaks each
 * guidance text and stops and destroys the synthesizer when told to stop speaking. Nothing happens
 * if any coordinate is exactly zero.
 */
package com.brinerex.hedaplatform.util;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.android.app.lib.util.AppUtils;
import com.android.app.lib.util.FileUtils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;

public class MapUtils {
    public static void showRouteActivity(final Context context, double currentLatitude, double currentLongitude, double endLatitude, double endLongitude, String destination, int status) {
        // Zero counts as "no coordinate", so a point exactly on the equator or prime meridian
        // makes the whole call silently do nothing.
        if (currentLatitude != 0 && currentLongitude != 0 && endLatitude != 0 && endLongitude != 0) {

            //Status:0-驾车 1-步行 其他-骑行

            AmapNaviType type = AmapNaviType.DRIVER;
            if (status == 0) {
                type = AmapNaviType.DRIVER;
            } else if (status == 1) {
                type = AmapNaviType.WALK;
            } else {
                type = AmapNaviType.RIDE;
            }

            // The speech service is set up for this context before the synthesizer is created from
            // it.
            SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
            // 创建合成对象
            final SpeechSynthesizer speech = SpeechSynthesizer.createSynthesizer(context, null);

            //设置参数
            speech.setParameter("params", null);
            //设置使用云端引擎
            speech.setParameter("engine_type", "cloud");
            //设置发音人
            speech.setParameter("voice_name", "xiaoyan");
            //设置合成语速
            speech.setParameter("speed", "50");
            //设置合成音调
            speech.setParameter("pitch", "50");
            //设置合成音量
            speech.setParameter("volume", "50");
            //设置播放器音频流类型
            speech.setParameter("stream_type", "3");
            // 设置播放合成音频打断音乐播放
            speech.setParameter("request_audio_focus", "true");

            // 设置音频保存格式和路径
            speech.setParameter("audio_format","wav");
            // Synthesized audio is also saved as a wav file in a folder named after the app
            // package on the SD card, and every utterance uses this one path.
            speech.setParameter("tts_audio_path", FileUtils.pathSDCard()+"/"+ AppUtils.getPackageName() +"/msc/tts.wav");

            // The start point gets a fixed "my location" label, while the end point uses the
            // caller's destination text.
            Poi startPoint = new Poi("我的位置", new LatLng(currentLatitude, currentLongitude), "");
            Poi endPoint = new Poi(destination, new LatLng(endLatitude, endLongitude), "");
            // The null between the two points means no waypoint is given.
            AmapNaviPage.getInstance().showRouteActivity(context, new AmapNaviParams(startPoint, null, endPoint, type), new INaviInfoCallback() {
                @Override
                public void onInitNaviFailure() {
                }

                // A null listener means no synthesis progress is reported back.
                @Override
                public void onGetNavigationText(String text) {
                    //引导播报回调(收到此回调后使用TTS进行播报)
                    speech.startSpeaking(text, null);
                }

                @Override
                public void onLocationChange(AMapNaviLocation location) {
                }

                @Override
                public void onArriveDestination(boolean flag) {
                }

                @Override
                public void onStartNavi(int naviType) {
                }

                @Override
                public void onCalculateRouteSuccess(int[] routeIds) {
                }

                @Override
                public void onCalculateRouteFailure(int errorCode) {
                }

                @Override
                public void onStopSpeaking() {
                    // The synthesizer is released here and is not recreated, so it serves only one
                    // stop.
                    if (speech.isSpeaking()) {
                        speech.stopSpeaking();
                    }
                    speech.destroy();
                }
            });
        }
    }
}
