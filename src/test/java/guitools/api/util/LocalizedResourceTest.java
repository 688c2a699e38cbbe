package guitools.api.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LocalizedResourceTest {
	@Test
	void findsKeyOfLoadedBundleAndNullForMissingKey() {
		assertNotNull(LocalizedResource.getLocalizedResource("guitools.api.util.texts"));
		assertEquals("hello", LocalizedResource.getResourceString("greeting"));
		assertNull(LocalizedResource.getResourceString("nokey"));
		// a bundle that is not found leaves no bundle: every key is missing
		assertNull(LocalizedResource.getLocalizedResource("guitools.api.util.nosuchtexts"));
		assertNull(LocalizedResource.getResourceString("greeting"));
	}
}
