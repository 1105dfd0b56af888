package soldavio.login2;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.database.DatabaseManager;

/**
 * 登录信息
 */
public class LoginInfo extends DatabaseManager {

	public SoldaVioSdkLoginType loginType; //登录方式
	public String phone; //手机号
	public String userName; //用户名
	public String userId; //用户ID
	public String passWord; //密码
	public String token;
	public boolean isTokenLogin; //是否使用token登录
	public String age; //年龄
	public String vsign;
	public String time;
	public String isNew; //是否是新玩家
	public String idCard; //身份证
	public String realName; //真实姓名
	public boolean isAdult; //是否是成年人
	public boolean isReal; //是否是实名用户
}
