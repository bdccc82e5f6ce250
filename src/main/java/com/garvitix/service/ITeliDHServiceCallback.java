package com.garvitix.service;

import com.garvitix.service.utils.MobiBody;
import com.garvitix.service.utils.MobiGesture;

/**
 * 서비스에서 카메라 데이터를 외부 Activity로 전달하기 위해 사용되는 callback
 * 인터페이스
 */
public interface ITeliDHServiceCallback {
	/**
	 * 서비스가 화면과 Binding에 성공했을 경우 호출 callback
	 */
	void onServiceConnected();
	
	/**
	 * 서비스와 화면의 Binding이 끊어졌을 경우 호출 callback
	 */
	void onServiceDisconnected();
	
	/**
	 * 서비스가 시작됨을 알리는 callback
	 * 
	 * @param err
	 *            0 : 서비스 정상 시작, 그 외의 경우 오류 발생
	 */
	void onServiceStarted(int err);

	/**
	 * 현재 프레임에서의 얼굴 추적 위치 정보를 반환하여 화면에 Tracking UI를 그려주기
	 * 위해 사용됨
	 * 
	 * @param body_frames 각 얼굴에 대한 bounding box 위치 및 크기 정보를 담고 있다.
	 * @param gestures 각 얼굴에 대한 Gesture 정보를 담고 있다.
	 * @param count 검출된 얼굴의 개수 정보, 즉 body_frames, gestures 정보 등의 유효 개수를 포함하고 있다.
	 */
	void onTrackerUpdate(MobiBody[] body_frames, MobiGesture[] gestures, int count);

	/**
	 * 얼굴 등 각종 Indicator 정보 표시용 데이터를 전달 받는다.
	 * 
	 * @param _jpeg Indicator 표시용 데이터
	 */
	
	void onIndicatorDataUpdate(byte[] _jpeg);
	
	/**
	 * Camera 영상 에러에 대한 정보 전달받을 때 사용됨
	 * 
	 * @param errCode Camera module 로부터의 error code 값이 전달될 수 있다.<br>
	 * @param errMsg  오류 발생 상황 코드
	 */
	
	void onCameraError(int errCode, int errMsg);
	
	/**
	 * 데이터 캡처가 완료됐을 경우 알림을 받는다.
	 */
	void onCaptureCompleted() ;
	
	/**
	 * Same signature as ITeliDHHeartCallback.onMouseMappingUpdate, so the four values can be
	 * passed straight through. Unlike onTrackerUpdate, no MobiBody or MobiGesture type from the
	 * two separate packages is involved.
	 */
	void onMouseMappingUpdate(int action, float x, float y, int data) ;
}
