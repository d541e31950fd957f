/* Stand-in for the Kuaipan cloud SDK (cn.kuaipan), which no registry serves: the account's files, kept for real in a folder of this machine. Each request answers once, before it returns. */
package cn.kuaipan.android.sdk;

import cn.kuaipan.android.sdk.net.KPCallback;
import cn.kuaipan.android.sdk.net.KPException;
import cn.kuaipan.client.model.KuaipanFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class KuaipanAPI {
	private final File root;

	KuaipanAPI(File root) {
		this.root = root;
	}

	private static KuaipanFile describe(File f) {
		KuaipanFile kf = new KuaipanFile();
		kf.name = f.getName();
		kf.modify_time = new Date(f.lastModified());
		return kf;
	}

	private static void fail(KPCallback cb, String msg) {
		cb.onFail(404, new KPException(msg), msg);
	}

	public void metadata(String path, boolean list, KPCallback cb) {
		File f = new File(root, path);
		if (!f.exists()) {
			fail(cb, "Not found: " + path);
			return;
		}
		KuaipanFile kf = describe(f);
		if (f.isDirectory()) {
			kf.files = new ArrayList<KuaipanFile>();
			File[] children = f.listFiles();
			if (list && children != null) {
				// Newest first.
				Arrays.sort(children, new Comparator<File>() {
					public int compare(File a, File b) {
						return Long.compare(b.lastModified(), a.lastModified());
					}
				});
				for (File child : children) {
					KuaipanFile c = describe(child);
					if (child.isDirectory()) c.files = new ArrayList<KuaipanFile>();
					kf.files.add(c);
				}
			}
		}
		cb.onSuccess(kf);
	}

	private static void copy(File from, File to, KPCallback cb) {
		try {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			fail(cb, "Copy failed: " + e.getMessage());
			return;
		}
		cb.onSuccess(null);
	}

	public void upload(String path, File local, KPCallback cb) {
		copy(local, new File(root, path), cb);
	}

	public void download(String path, File local, boolean overwrite, KPCallback cb) {
		copy(new File(root, path), local, cb);
	}

	public void delete(String path, KPCallback cb) {
		if (new File(root, path).delete()) cb.onSuccess(null);
		else fail(cb, "Not found: " + path);
	}
}
