/*
 * A plain holder with no logic: CameraActivity's saveImage sets the case id, type, path, tag,
 * position and time, then hands it to the database's updateIntoImageTable.
 */
package inspection.cartrade.dao;

/**
 * One row of the case images table: a photo, or the case's video (type 6), by file path.
 */
public class ImageDao {
	private int id;

	private String caseID;

	/**
	 * Photo types are those of CameraActivity.TYPES (1 to 5 and 7 to 11); 6 is the video.
	 */
	private int type;

	/**
	 * Has a setter but no getter; the capture code files by path, not bytes.
	 */
	private byte[] image;

	/**
	 * The absolute path of the file; for type 6, the video's path.
	 */
	private String image_name;

	private String image_tag_name;

	/**
	 * LocationUpdates.lat and lng as String.valueOf writes them.
	 */
	private String latitude;

	private String longitude;

	/**
	 * Utility.getCurrentDate's value at the moment the row is filled.
	 */
	private String timeStamp;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCaseID() {
		return caseID;
	}

	public void setCaseID(String caseID) {
		this.caseID = caseID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	public String getImage_tag_name() {
		return image_tag_name;
	}

	public void setImage_tag_name(String image_tag_name) {
		this.image_tag_name = image_tag_name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
