/*
 * Carries a list of REQ001VO records as a JSON array of objects keyed CMD_VAL, PARAMS_VAL,
 * OPTION_VAL and WAIT_SEC. getBytes builds one map per record and hands the array text to
 * jsonToByteArray. parse decodes with byteArrayToJson and rebuilds the records in array order.
 */
package rallevik.DelegateProtocol.body;

import rallevik.DelegateProtocol.CodeType;

import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class REQ001Body extends Body {
			
	List<REQ001VO> data = new ArrayList<REQ001VO>();

	@Override
	public byte[] getBytes(CodeType codeType) throws Exception {
		List<HashMap<String, Object>> mapList = new ArrayList<>();

		for (int i = 0; i < data.size(); i++) {
			REQ001VO vo = data.get(i);

			HashMap<String, Object> map = new HashMap<>();
			map.put("CMD_VAL", vo.getCmd());
			map.put("PARAMS_VAL", vo.getParams());
			map.put("OPTION_VAL", vo.getOption());
			// WAIT_SEC is written as a string; parse reads it back with getInt, which in org.json
			// also accepts numeric strings.
			map.put("WAIT_SEC", String.valueOf(vo.getWaitSec()));

			mapList.add(map);
		}

		JSONArray jsonArray = new JSONArray(mapList);
		return this.jsonToByteArray(jsonArray.toString(),codeType);
	}
	
	public static REQ001Body parse(byte[]data, CodeType codeType) throws InvalidKeyException
	{
		REQ001Body req001 = new REQ001Body();
		String json = byteArrayToJson(data, codeType);
		JSONArray jsonArray = new JSONArray(json);
		
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jo = jsonArray.getJSONObject(i);

			REQ001VO vo = new REQ001VO();
			// Missing text fields become empty strings, but a missing WAIT_SEC makes getInt throw
			// and the whole parse fails.
			vo.setCmd(jo.has("CMD_VAL") ? jo.getString("CMD_VAL") : "");			
			if(jo.has("PARAMS_VAL")){
				JSONArray pa = jo.getJSONArray("PARAMS_VAL");
				for (int k = 0; k < pa.length(); k++) {
					// There is no setter for the parameter list, so items are appended to the VO's
					// own list.
					vo.Params.add(pa.getString(k));
				}
			}
			vo.setOption(jo.has("OPTION_VAL") ? jo.getString("OPTION_VAL") : "");
			vo.setWaitSec(jo.getInt("WAIT_SEC"));

			req001.data.add(vo);
		}
		
		return req001;
	}

	public List<REQ001VO> getData() {
		return data;
	}

	public void setData(List<REQ001VO> data) {
		this.data = data;
	}
}
