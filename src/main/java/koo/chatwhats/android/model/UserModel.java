package koo.chatwhats.android.model;

import java.io.Serializable;

/**
 * A registered user, as the server sends it; it travels in the "friend_info" Intent extra.
 */
public class UserModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int age;
	private int sex;
	private String number;
	private String country;
	private String pic;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getAge() {
		return age;
	}

	public int getSex() {
		return sex;
	}

	public String getNumber() {
		return number;
	}

	public String getCountry() {
		return country;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
