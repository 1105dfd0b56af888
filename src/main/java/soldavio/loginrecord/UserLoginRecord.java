/*
 * Holds one saved login: account, credentials, contact details, identity-check results and session
 * data, reachable through the public fields or their accessors. LoginRecordDao stores only userId,
 * userName, passWord, phone, loginType, realName, idCard, isReal, isAdult and age; it does not
 * save or restore the other fields.
 */
package soldavio.loginrecord;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.net.BaseModel;

public class UserLoginRecord extends BaseModel {
    /**
     * Kept as text, but LoginRecordDao parses it with Integer.parseInt on insert and update, so it
     * must then hold digits such as "18".
     */
    public String age;
    public String idCard;
    public boolean isAdult;
    public String isNew;
    public boolean isReal;
    public boolean isTokenLogin;
    /**
     * Saved by its ordinal. It must not be null when the record is passed to LoginRecordDao.insert
     * or update, because calling ordinal() on null throws and the write is abandoned.
     */
    public SoldaVioSdkLoginType loginType;
    public String passWord;
    public String phone;
    public String realName;
    public String time;
    public String token;
    public String userId;
    public String userName;
    public String vsign;

    public String getAge() {
        return age;
    }

    public void setLoginType(SoldaVioSdkLoginType loginType) {
        this.loginType = loginType;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * The flag setters use an Is prefix, while the matching getters are isAdult, isReal and
     * isTokenLogin.
     */
    public void setIsAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIsReal(boolean isReal) {
        this.isReal = isReal;
    }

    public String getIsNew() {
        return this.isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setIsTokenLogin(boolean isTokenLogin) {
        this.isTokenLogin = isTokenLogin;
    }

    public SoldaVioSdkLoginType getLoginType() {
        return loginType;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPassWord() {
        return this.passWord;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return this.time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setVsign(String vsign) {
        this.vsign = vsign;
    }

    public String getVsign() {
        return this.vsign;
    }

    public boolean isAdult() {
        return this.isAdult;
    }

    public boolean isReal() {
        return this.isReal;
    }

    public boolean isTokenLogin() {
        return this.isTokenLogin;
    }
}
