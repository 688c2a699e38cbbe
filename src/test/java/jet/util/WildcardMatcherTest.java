package jet.util;

import static jet.util.WildcardMatcher.matchWildcard;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WildcardMatcherTest {
	@Test
	void starsAndQuestionMarksMatchTheWholeText() {
		assertTrue(matchWildcard("", "*", true));
		assertTrue(matchWildcard("axxbyyc", "a*b*c", true));
		assertTrue(matchWildcard("abcbc", "*bc", true));
		assertFalse(matchWildcard("ab", "a*c", true));
		assertFalse(matchWildcard("abc", "ab", true));
		assertFalse(matchWildcard("", "?", true));
		assertTrue(matchWildcard("ABC", "a?c", false));
		assertFalse(matchWildcard(null, "*", false));
	}
}
