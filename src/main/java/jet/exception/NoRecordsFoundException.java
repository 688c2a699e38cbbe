package jet.exception;

/** Thrown when a value needs a current record or group but the report has no records. */
public class NoRecordsFoundException extends Exception {
	public NoRecordsFoundException() {
	}
}
