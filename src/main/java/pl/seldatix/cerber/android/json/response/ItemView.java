/*
 * Holds one item's facility, local number, location, location number, QR code and type, with a
 * getter and a setter for each field.
 */
package pl.seldatix.cerber.android.json.response;

public class ItemView {

	private String facility;
	private Integer localNumber;
	private String location;
	private Integer locationNumber;
	private Integer qRCode;
	private String type;
	
	public void setFacility(String facility) {
		this.facility = facility;
	}
	public void setLocalNumber(Integer localNumber) {
		this.localNumber = localNumber;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setLocationNumber(Integer locationNumber) {
		this.locationNumber = locationNumber;
	}
	/**
	 * The setter and getter are named QRCode for the field qRCode.
	 */
	public void setQRCode(Integer qRCode) {
		this.qRCode = qRCode;
	}
	public void setType(String type) {
		this.type = type;
	}

    public String getType() {
        return type;
    }

    public Integer getLocalNumber() {
        return localNumber;
    }
    
	public String getLocation() {
		return location;
	}
	public Integer getLocationNumber() {
		return locationNumber;
	}
	public String getFacility() {
		return facility;
	}
	public Integer getQRCode() {
		return qRCode;
	}
}
