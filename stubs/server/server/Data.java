package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The server's data: the JSON files of stubs/server/data, loaded once and changed in memory. */
public class Data {
	static final File DIR = new File(System.getProperty("user.dir"), "stubs/server/data");

	private final Map<String, Object> files = new HashMap<String, Object>();

	/** The parsed file data/NAME.json (an object or an array). */
	public synchronized Object file(String name) {
		Object value = files.get(name);
		if (value == null) {
			try {
				byte[] bytes = Files.readAllBytes(new File(DIR, name + ".json").toPath());
				value = JSON.parse(new String(bytes, "UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException("no data file " + name, e);
			}
			files.put(name, value);
		}
		return value;
	}

	/** Drops what was changed in memory: the files are read again on their next use. */
	public synchronized void reset() {
		files.clear();
	}

	public JSONObject object(String name) {
		return (JSONObject) file(name);
	}

	public JSONArray array(String name) {
		return (JSONArray) file(name);
	}
}
