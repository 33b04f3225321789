/*
 * Checks user-entered account fields: each validate method tests its inputs in a fixed order. On
 * the first failure it looks up a message string by resource name, shows it with
 * ToastUtil.showImportantToast and returns false, and it returns true only when every check
 * passes. Emptiness is tested first with TextUtils.isEmpty, which also treats null as empty, so
 * the pattern helpers never receive null from these paths. The format rules live in the private
 * regex and substring helpers, and each pattern must match the whole string.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class InputValidator {
    /**
     * An empty username is reported before an empty password, and format problems are reported
     * only once both are present, so each attempt produces at most one toast.
     */
    public static boolean validateLogin(Context context, String username, String password) {
        boolean result = false;
        if (TextUtils.isEmpty(username)) {
            int usernameHint = ResourceIds.getStringId(context, "username_hint");
            String promptContent = ResourceValues.getString(context, usernameHint);
            ToastUtil.showImportantToast(context, promptContent);
        } else if (TextUtils.isEmpty(password)) {
            int passwordHint = ResourceIds.getStringId(context, "password_hint");
            String promptContent = ResourceValues.getString(context, passwordHint);
            ToastUtil.showImportantToast(context, promptContent);
        } else if (!isUsername(username)) {
            int usernameUndesirable = ResourceIds.getStringId(context, "username_undesirable");
            String promptContent = ResourceValues.getString(context, usernameUndesirable);
            ToastUtil.showImportantToast(context, promptContent);
        } else if (!isPassword(password)) {
            int passwordUndesirable = ResourceIds.getStringId(context, "password_undesirable");
            String promptContent = ResourceValues.getString(context, passwordUndesirable);
            ToastUtil.showImportantToast(context, promptContent);
        } else {
            result = true;
        }
        return result;
    }

    public static boolean validateMobile(Context context, String mobile) {
        boolean result = false;
        if (TextUtils.isEmpty(mobile)) {
            // The resource name passes through SdkConfig's adaptMailAddress before lookup, so the
            // message shown depends on what that call returns.
            int usernameHint = ResourceIds.getStringId(context, SdkConfig.getInstance().adaptMailAddress("input_mobile_hint"));
            String promptContent = ResourceValues.getString(context, usernameHint);
            ToastUtil.showImportantToast(context, promptContent);
        } else if (!isMobile(mobile)) {
            int usernameUndesirable = ResourceIds.getStringId(context, SdkConfig.getInstance().adaptMailAddress("wrong_mobile"));
            String promptContent = ResourceValues.getString(context, usernameUndesirable);
            ToastUtil.showImportantToast(context, promptContent);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same flow and message resource names as validateMobile; only the format test differs, using
     * isEmail on the single argument.
     */
    public static boolean validateEmail(Context context, String mobile) {
        boolean result = false;
        if (TextUtils.isEmpty(mobile)) {
            int usernameHint = ResourceIds.getStringId(context, SdkConfig.getInstance().adaptMailAddress("input_mobile_hint"));
            String promptContent = ResourceValues.getString(context, usernameHint);
            ToastUtil.showImportantToast(context, promptContent);
        } else if (!isEmail(mobile)) {
            int usernameUndesirable = ResourceIds.getStringId(context, SdkConfig.getInstance().adaptMailAddress("wrong_mobile"));
            String promptContent = ResourceValues.getString(context, usernameUndesirable);
            ToastUtil.showImportantToast(context, promptContent);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Accepts the value if it fits either the username pattern or the mobile pattern;
     * "12345678901" fails isUsername because it starts with a digit, but passes isMobile.
     */
    public static boolean validateUsernameOrMobile(Context context, String username) {
        boolean result = false;
        if (TextUtils.isEmpty(username)) {
            int usernameHint = ResourceIds.getStringId(context, "username_hint");
            String promptContent = ResourceValues.getString(context, usernameHint);
            ToastUtil.showImportantToast(context, promptContent);
        } else if (!isUsername(username) && !isMobile(username)) {
            int usernameUndesirable = ResourceIds.getStringId(context, "username_undesirable");
            String promptContent = ResourceValues.getString(context, usernameUndesirable);
            ToastUtil.showImportantToast(context, promptContent);
        } else {
            result = true;
        }
        return result;
    }

    public static boolean validateUsernameOrEmail(Context context, String username) {
        boolean result = false;
        if (TextUtils.isEmpty(username)) {
            int usernameHint = ResourceIds.getStringId(context, "username_hint");
            String promptContent = ResourceValues.getString(context, usernameHint);
            ToastUtil.showImportantToast(context, promptContent);
        } else if (!isUsername(username) && !isEmail(username)) {
            int usernameUndesirable = ResourceIds.getStringId(context, "username_undesirable");
            String promptContent = ResourceValues.getString(context, usernameUndesirable);
            ToastUtil.showImportantToast(context, promptContent);
        } else {
            result = true;
        }
        return result;
    }

    public static boolean validatePassword(Context context, String password) {
        boolean result = false;
        if (TextUtils.isEmpty(password)) {
            int passwordHint = ResourceIds.getStringId(context, "password_hint");
            String promptContent = ResourceValues.getString(context, passwordHint);
            ToastUtil.showImportantToast(context, promptContent);
        } else if (!isPassword(password)) {
            int passwordUndesirable = ResourceIds.getStringId(context, "password_undesirable");
            String promptContent = ResourceValues.getString(context, passwordUndesirable);
            ToastUtil.showImportantToast(context, promptContent);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Only requires that both "@" and "." occur somewhere in the string; their order and position
     * are not checked.
     */
    private static boolean isEmail(String email) {
        boolean is = false;
        if (email.contains("@") && email.contains(".")) {
            is = true;
        }
        return is;
    }

    public static boolean isMobile(String mobile) {
        // Eleven digits in total: "1" followed by exactly ten more digits, so "12345678901"
        // matches and "2345678901" does not.
        return matchesPattern(mobile, "1[0-9]{10}");
    }

    private static boolean isUsername(String username) {
        // The first character must be a letter or underscore, followed by 5 to 15 letters, digits
        // or underscores, giving lengths of 6 to 16; "_abc12" passes and "9abcde" fails.
        return matchesPattern(username, "[a-zA-Z_][a-zA-Z_0-9]{5,15}");
    }

    private static boolean isPassword(String password) {
        // Six to sixteen letters, digits or underscores in any mix, with no class required, so
        // "aaaaaa" passes and "abc-123" fails on the hyphen.
        return matchesPattern(password, "[a-zA-Z_0-9]{6,16}");
    }

    private static boolean matchesPattern(String str, String pattern) {
        // Compiles the pattern on every call and uses matches, which requires the entire string to
        // fit rather than any substring.
        return Pattern.compile(pattern).matcher(str).matches();
    }
}
