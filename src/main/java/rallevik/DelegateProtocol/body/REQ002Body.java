/*
 * Carries a list of REQ002VO records, each written as one JSON object with fifteen keys: SNMP_VER,
 * SNMP_TYPE, TARGET_IP, TARGET_PORT, NAME, OID, VAL_TYPE, SET_VAL, COMMUNITY, SECURITY_LEVEL,
 * AUTH_TYPE, AUTH_KEY, ENCR_TYPE, ENCR_KEY and WAIT_SEC. getBytes maps each record to its object
 * and passes the array text to jsonToByteArray, and parse reverses this through byteArrayToJson.
 * Key names must stay identical in both methods, because a key spelled differently on one side is
 * read back as an empty string.
 */
package rallevik.DelegateProtocol.body;

import rallevik.DelegateProtocol.CodeType;

import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class REQ002Body extends Body {

	List<REQ002VO> data = new ArrayList<REQ002VO>();

	@Override
	public byte[] getBytes(CodeType codeType) throws Exception {
		List<HashMap<String, Object>> mapList = new ArrayList<>();

		for (int i = 0; i < data.size(); i++) {
			REQ002VO vo = data.get(i);

			HashMap<String, Object> map = new HashMap<>();
			map.put("SNMP_VER", vo.getSnmpVer());
			map.put("SNMP_TYPE", vo.getSnmpType());
			map.put("TARGET_IP", vo.getTargetIp());
			map.put("TARGET_PORT", vo.getTargetPort());
			map.put("NAME", vo.getName());
			map.put("OID", vo.getOid());
			map.put("VAL_TYPE", vo.getValType());
			map.put("SET_VAL", vo.getSetVal());
			map.put("COMMUNITY", vo.getCommunity());
			map.put("SECURITY_LEVEL", vo.getSecurityLevel());
			map.put("AUTH_TYPE", vo.getAuthType());
			map.put("AUTH_KEY", vo.getAuthKey());
			// The encrypt fields are stored under the ENCR_ keys, and parse reads the same names.
			map.put("ENCR_TYPE", vo.getEncryptType());
			map.put("ENCR_KEY", vo.getEncryptKey());
			// Only WAIT_SEC is converted to a string here; parse reads it with getInt, which in
			// org.json also accepts numeric strings.
			map.put("WAIT_SEC", String.valueOf(vo.getWaitSec()));

			mapList.add(map);
		}

		JSONArray jsonArray = new JSONArray(mapList);
		return this.jsonToByteArray(jsonArray.toString(), codeType);
	}

	public static REQ002Body parse(byte[] data, CodeType codeType) throws InvalidKeyException {
		REQ002Body req002 = new REQ002Body();

		String json = byteArrayToJson(data,codeType);
		JSONArray jsonArray = new JSONArray(json);

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jo = jsonArray.getJSONObject(i);

			REQ002VO vo = new REQ002VO();
			// Every text key is optional and defaults to an empty string when absent.
			vo.setSnmpVer(jo.has("SNMP_VER") ? jo.getString("SNMP_VER") : "");
			vo.setSnmpType(jo.has("SNMP_TYPE") ? jo.getString("SNMP_TYPE") : "");
			vo.setTargetIp(jo.has("TARGET_IP") ? jo.getString("TARGET_IP") : "");
			vo.setTargetPort(jo.has("TARGET_PORT") ? jo.getString("TARGET_PORT") : "");
			vo.setName(jo.has("NAME") ? jo.getString("NAME") : "");
			vo.setOid(jo.has("OID") ? jo.getString("OID") : "");
			vo.setValType(jo.has("VAL_TYPE") ? jo.getString("VAL_TYPE") : "");
			vo.setSetVal(jo.has("SET_VAL") ? jo.getString("SET_VAL") : "");
			vo.setCommunity(jo.has("COMMUNITY") ? jo.getString("COMMUNITY") : "");
			vo.setSecurityLevel(jo.has("SECURITY_LEVEL") ? jo.getString("SECURITY_LEVEL") : "");
			vo.setAuthType(jo.has("AUTH_TYPE") ? jo.getString("AUTH_TYPE") : "");
			vo.setAuthKey(jo.has("AUTH_KEY") ? jo.getString("AUTH_KEY") : "");
			vo.setEncryptType(jo.has("ENCR_TYPE") ? jo.getString("ENCR_TYPE") : "");
			vo.setEncryptKey(jo.has("ENCR_KEY") ? jo.getString("ENCR_KEY") : "");
			// WAIT_SEC is required: a record without it makes getInt throw and the whole parse
			// fails.
			vo.setWaitSec(jo.getInt("WAIT_SEC"));

			req002.data.add(vo);
		}			
		
		return req002;
	}

	public List<REQ002VO> getData() {
		return data;
	}

	public void setData(List<REQ002VO> data) {
		this.data = data;
	}
}
