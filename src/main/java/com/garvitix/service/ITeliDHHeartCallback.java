package com.garvitix.service;

import com.garvitix.core.MobiBody;
import com.garvitix.core.MobiGesture;

/**
 * 서비스에서 카메라 데이터를 외부 Activity로 전달하기 위해 사용되는 callback
 * 인터페이스
 */
public interface ITeliDHHeartCallback {
	/**
	 * 카메라 오류시 호출되는 함수<br>
	 * 
	 * @param errorCode
	 *            : 오류 코드
	 * @param errorMsg
	 *            : 오류 코드 상황
	 */
	void onCameraError(int errorCode, int errorMsg);
	
	/**
	 * 현재 프레임에서의 얼굴 추적 위치 정보를 반환하여 화면에 Tracking UI를 그려주기
	 * 위해 사용됨
	 * 
	 * @param body_frames
	 *            각 얼굴에 대한 bounding box 위치 및 크기 정보를 담고 있다.
	 * @param gestures
	 *            각 얼굴에 대한 정보를 담고 있다.
	 * @param info
	 *            기타 보조 정보를 담고 있다.
	 */
	void onTrackerUpdate(MobiBody[] body_frames, MobiGesture[] gestures, int info);
	
	/**
	 * MobiBody and MobiGesture here are the com.garvitix.core types, not the service.utils ones
	 * used by ITeliDHServiceCallback.
	 */
	void onIndicatorDataUpdate(byte[] _jpeg);
	
	void onCaptureCompleted();
	
	void onMouseMappingUpdate(int action, float x, float y, int data) ;
	
}
