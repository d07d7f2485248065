/*
 * Checks chat text and room passwords before they are sent. On failure it shows a toast giving the
 * reason and returns false. Content must be non-empty and at most 300 characters; passwords must
 * be 6 to 30 characters.
 */
package app.room;

import android.text.TextUtils;

import com.galvivo.views.widgets.ToastUtils;

public class InputValidator {

    private static InputValidator instance;
    private InputValidator(){

    }

    public static InputValidator getInstance(){
        synchronized (InputValidator.class ){
            if(instance == null){
                instance = new InputValidator();
            }
            return instance;
        }
    }

    public boolean isValidContent(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("您不能输入空字符");
            return false;
        }

        // Length counts UTF-16 units, so 300 units pass and 301 fail.
        if (content.length() > 300) {
            ToastUtils.show("您不能输入超过300个字符");
            return false;
        }

        return true;
    }

    /**
     * Has no null check of its own. isValidPassword rejects null and empty input before calling
     * it, but a direct call with null throws.
     */
    public boolean isValidPasswordLength(String password) {
        if (password.length() < 6) {
            ToastUtils.show("您不能输入小于6个字符的密码");
            return false;
        }

        if (password.length() > 30) {
            ToastUtils.show("您不能输入超过30个字符的密码");
            return false;
        }

        return true;
    }

    public boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("您不能输入空密码");
            return false;
        }
        return isValidPasswordLength(password);
    }
}
