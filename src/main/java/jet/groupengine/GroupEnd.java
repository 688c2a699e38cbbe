package jet.groupengine;

/**
 * The last item a group puts out, once it has broken.
 */
public class GroupEnd {
}
