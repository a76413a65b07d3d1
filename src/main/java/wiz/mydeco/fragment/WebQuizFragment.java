package wiz.mydeco.fragment;

/**
 * The quiz page: the same callerUrl/title contract as ConcorsoWebFragment.
 */
public class WebQuizFragment extends ConcorsoWebFragment {
}
