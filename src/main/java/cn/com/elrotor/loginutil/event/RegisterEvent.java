/*
 * Plain holder for the outcome of a registration: a success flag, a message and a token, each set
 * and read through accessors without checks.
 */
package cn.com.elrotor.loginutil.event;

public class RegisterEvent {
    private boolean success;
    private String message;
    private String token;
    
    
    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }

    
}
