/*
 * Holds one shared instance whose group number and join key start empty and change only when
 * parse() reads the qq_number and qq_key parameters from the online config agent. The getters
 * return whatever the last parse stored.
 */
package unnamed;

import com.pelrovia.mobile.base.MyApplication;
import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * The product QQ group's number and join key, taken from the online config.
 */
public class QqConfigManager {
	private static final QqConfigManager instance = new QqConfigManager();
	private String qqNumber = "";
	private String qqKey = "";

	public static QqConfigManager getInstance() {
		return instance;
	}

	public void parse() {
		OnlineConfigAgent agent = OnlineConfigAgent.getInstance();
		qqNumber = agent.getConfigParams(MyApplication.instance, "qq_number");
		qqKey = agent.getConfigParams(MyApplication.instance, "qq_key");
	}

	public String getQQNumber() {
		return qqNumber;
	}

	public String getQQKey() {
		return qqKey;
	}
}
