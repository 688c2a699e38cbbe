package jet.exception;

/** A checked failure of a user's action that the caller reports (for example a missing report panel). */
public class UserException extends Exception {
	public UserException() {
	}

	public UserException(String message) {
		super(message);
	}
}
