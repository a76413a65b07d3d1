package wiz.mydeco.fragment;

/**
 * A web page in the content frame: the same callerUrl/title contract as ConcorsoWebFragment.
 */
public class WebFragment extends ConcorsoWebFragment {
}
