package twitter4j

data class PlaceGeo internal constructor(
    val type: String,
    val bbox: JSONArray?,
    val properties: JSONObject?
) {

    /**
     * Keys are read with opt getters, so a missing type gives an empty string and a missing bbox
     * or properties gives null.
     */
    internal constructor(json: JSONObject) : this(
        json.optString("type"),
        json.optJSONArray("bbox"),
        json.optJSONObject("properties")
    )
}
