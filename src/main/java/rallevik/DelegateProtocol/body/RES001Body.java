/*
 * Carries RES001VO result records as a JSON array with the keys CMD_VAL, PARAMS_VAL, RES_WAIT_SEC,
 * RESULT and MESSAGE. getBytes builds one object per record and encodes the array with
 * jsonToByteArray. parse decodes with byteArrayToJson and rebuilds the records in order.
 */
package rallevik.DelegateProtocol.body;

import rallevik.DelegateProtocol.CodeType;

import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RES001Body extends Body {

	List<RES001VO> data = new ArrayList<RES001VO>();

	@Override
	public byte[] getBytes(CodeType codeType) throws Exception {
		List<HashMap<String, Object>> mapList = new ArrayList<>();

		for (int i = 0; i < data.size(); i++) {
			RES001VO vo = data.get(i);

			HashMap<String, Object> map = new HashMap<>();
			map.put("CMD_VAL", vo.getCmd());
			// The params value is stored as given, while parse reads PARAMS_VAL back with
			// getString and so treats it as a single string.
			map.put("PARAMS_VAL", vo.getParams());
			// Both numbers are written as strings and read back with getInt, which in org.json
			// accepts numeric strings.
			map.put("RES_WAIT_SEC", String.valueOf(vo.getResWaitSec()));
			map.put("RESULT", String.valueOf(vo.getResult()));
			map.put("MESSAGE", vo.getMsg());
			mapList.add(map);
		}

		JSONArray jsonArray = new JSONArray(mapList);
		return this.jsonToByteArray(jsonArray.toString(), codeType);
	}

	public static RES001Body parse(byte[] data, CodeType codeType) throws InvalidKeyException {
		RES001Body res001 = new RES001Body();

		String json = byteArrayToJson(data,codeType);
		JSONArray jsonArray = new JSONArray(json);

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jo = jsonArray.getJSONObject(i);
			RES001VO vo= new RES001VO();
			
			vo.setCmd(jo.has("CMD_VAL") ? jo.getString("CMD_VAL") : "");
			vo.setParams(jo.has("PARAMS_VAL") ? jo.getString("PARAMS_VAL") : "");
			// RES_WAIT_SEC and RESULT are required, while the text keys fall back to empty strings
			// when absent.
			vo.setResWaitSec(jo.getInt("RES_WAIT_SEC"));
			vo.setResult(jo.getInt("RESULT"));
			vo.setMsg(jo.has("MESSAGE") ? jo.getString("MESSAGE") : "");
			
			res001.data.add(vo);
		}

		return res001;
	}

	public List<RES001VO> getData() {
		return data;
	}

	public void setData(List<RES001VO> data) {
		this.data = data;
	}
}
