package net.controller;

import hibernate.HibernateUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;

import net.cyvevan.Users;

import org.hibernate.Session;

/**
 * Checks who uses the program. Passwords are stored only as the hash given here.
 */
public class LoginController {

	/**
	 * Looks the login and the hashed password up in the users table. A match becomes
	 * AppController's active user; a wrong pair leaves the active user unchanged.
	 */
	public static boolean login(String username, String password) {
		Session session = HibernateUtil.getSession();
		List<Users> users = session.createQuery("from Users where username = :username and password = :password", Users.class)
				.setParameter("username", username)
				.setParameter("password", getHashedPassword(password))
				.list();
		session.close();
		if (users.isEmpty()) {
			return false;
		}
		AppController.setActiveUser(users.get(0));
		return true;
	}

	/**
	 * One-way SHA-256 hash of the password, hex-encoded (64 characters).
	 */
	public static String getHashedPassword(String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			return HexFormat.of().formatHex(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
