/* Stand-in for the Kuaipan cloud SDK (cn.kuaipan), which no registry serves: a file or folder of the account; a folder has files. */
package cn.kuaipan.client.model;

import java.util.Date;
import java.util.List;

public class KuaipanFile {
	public String name;
	public Date modify_time;
	public List<KuaipanFile> files;
}
