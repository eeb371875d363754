/*
 * Returns the stored user info cast to UserInfoEntity, or a new empty one when none is stored, so
 * callers never get null.
 */
package com.jaltarix.app.utils;

import com.elvatra.mvpframework.X;
import com.jaltarix.app.entity.UserInfoEntity;

public class UserInfoUtils {
    public static UserInfoEntity getUserInfo() {
        UserInfoEntity userInfo = (UserInfoEntity) X.user().getUserInfo();
        return userInfo == null ? new UserInfoEntity() : userInfo;
    }
}
