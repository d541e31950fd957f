/*
 * Stand-in for the Kuaipan cloud SDK (cn.kuaipan), which no registry serves.
 *
 * The account's storage is a folder of this machine: the system property kuaipan.dir, or
 * kuaipan-cloud in the temporary folder. The sign-in is a plain stand-in, as a sign-in service
 * is not rebuilt: signIn() hands out a new token and secret.
 */
package cn.kuaipan.android.sdk;

import java.io.File;
import java.util.UUID;

public class KPManager {
	public static KuaipanAPI getOpenAPI() {
		File root = new File(System.getProperty("kuaipan.dir", new File(System.getProperty("java.io.tmpdir"), "kuaipan-cloud").getPath()));
		root.mkdirs();
		return new KuaipanAPI(root);
	}

	/** Signs in: returns { token, secret }. */
	public static String[] signIn() {
		return new String[] { UUID.randomUUID().toString(), UUID.randomUUID().toString() };
	}
}
