package guitools.api.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LocalizedResourceTest {
	@Test
	void findsKeyOfLoadedBundleAndNullForMissingKey() {
		assertNotNull(LocalizedResource.getLocalizedResource("guitools.api.util.texts"));
		assertEquals("hello", LocalizedResource.getResourceString("greeting"));
		assertNull(LocalizedResource.getResourceString("nokey"));
	}
}
