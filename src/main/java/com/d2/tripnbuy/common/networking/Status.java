package com.d2.tripnbuy.common.networking;

public enum Status
{
  ERROR(0),

  // 로그인 실패
  LOGIN_FAIL(10001),
  // 로그인 성공
  LOGIN_SUCCESS(10002),
  // 이메일 중복됨
  DUPLICATED_EMAIL(10003),
  // 가입성공
  SIGN_SUCCESS(10004),
  // 비밀번호 변경기간 지남
  PASSWORD_CHANGED_TIMEOVER(10005),
  // 비밀번호 변경성공
  PASSWORD_CHANGED_SUCCESS(10006),
  // 비밀번호 변경실패
  PASSWORD_CHANGED_FAIL(10007),
  // 인증실패
  AUTH_FAIL(10008),
  // 프로필이미지 업로드 성공
  PROFILE_IMAGE_UPLOAD_SUCCESS(10009),
  // 프로필이미지 업로드 실패
  PROFILE_IMAGE_UPLOAD_FAIL(10010),
  // 이메일 파라미터가 없음
  EMAIL_EMPTY(10011),
  // 로그아웃
  LOGOUT_SUCCESS(10012),
  // 회원탈퇴
  LEAVE_SUCCESS(10013),
  // 비밀번호찾기 성공
  FIND_PASSWORD_SUCCESS(10014),
  // 탈퇴회원 
  LEAVED_MEMBER(10015),

  // 등록성공
  INSERT_SUCCESS(20001),
  // 등록실패
  INSERT_FAIL(20002),
  // 업데이트실패
  UPDATE_FAIL(20003),
  
  // 이미지파일 아님
  NOT_IMAGE_FILE(30001),
  // 파일 업로드 성공
  FILE_UPLOAD_SUCCESS(30002),

  // 처리성공
  SUCCESS(90001),

  // 처리실패
  FAIL(90002);

  /**
   * Codes are grouped by leading digit: 1 for account, 2 for writes, 3 for files, 9 for generic
   * results.
   */
  int code = 0;

  private Status(int code)
  {
    this.code = code;
  }

  /**
   * Linear scan over all constants; any unknown code, including 0, maps to ERROR rather than null.
   */
  public static Status fromCode(int code)
  {
    for (Status status : Status.values())
    {
      if (status.code == code)
      {
        return status;
      }
    }

    return ERROR;
  }
}
