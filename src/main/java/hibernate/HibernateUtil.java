package hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Holds the one SessionFactory built from hibernate.cfg.xml on the classpath.
 */
public class HibernateUtil {

	private static final SessionFactory sessionFactory = new Configuration().configure().buildSessionFactory();

	/**
	 * Opens a new session; the caller closes it.
	 */
	public static Session getSession() {
		return sessionFactory.openSession();
	}
}
