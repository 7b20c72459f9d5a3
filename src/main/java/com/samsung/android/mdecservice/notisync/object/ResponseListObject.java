/*
 * Turns a responseList JSON array into ResponseObject entries in input order. A missing key gives
 * an empty list, and an element that is not an object ends parsing with a log, keeping the entries
 * already added.
 */
package com.samsung.android.mdecservice.notisync.object;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseListObject {
    private ArrayList<ResponseObject> resoponseObjList = new ArrayList<>();

    public ResponseListObject(JSONObject jsonObj){
        try {
            if (jsonObj.has("responseList")) {
                JSONArray responseArray = jsonObj.getJSONArray("responseList");
                for(int i=0; i< responseArray.length(); i++){
                    resoponseObjList.add(new ResponseObject(responseArray.getJSONObject(i)));
                }
            }

        }catch(JSONException e){
            MdecLogger.e("MDEC/", "FilterObject init exception " + e.getMessage());
        }
    }

    /**
     * Returns the internal list itself, so a caller's changes are visible here.
     */
    public ArrayList<ResponseObject> getResoponseObjList() {
        return resoponseObjList;
    }
}
