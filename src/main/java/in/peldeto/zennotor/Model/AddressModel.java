/*
 * Holds one saved address as eleven strings fixed at construction, with getters for its id, type
 * and map address; nothing is parsed, so latitude and longitude remain text.
 */
package in.peldeto.zennotor.Model;

public class AddressModel {
    private String ca_id, type_address, building, city, state, country, pincode, landmark, map_address, latitude, longitude;

    /**
     * All eleven parameters are Strings, so passing two in the wrong order still compiles; the
     * order must match the field list.
     */
    public AddressModel(String ca_id, String type_address, String building, String city, String state, String country, String pincode, String landmark, String map_address, String latitude, String longitude) {
        this.ca_id = ca_id;
        this.type_address = type_address;
        this.building = building;
        this.city = city;
        this.state = state;
        this.country = country;
        this.pincode = pincode;
        this.landmark = landmark;
        this.map_address = map_address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCa_id() {
        return ca_id;
    }

    public String getType_address() {
        return type_address;
    }

    public String getMap_address() {
        return map_address;
    }
}
