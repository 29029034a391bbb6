/*
 * Checks that ActionProcessor walks a tree of action descriptions and returns only the leaf the
 * rules select. The requirement processor is a stub that treats the "yes" requirement as matched
 * and everything else as unmatched. Each action in the tree is set up to take a different branch
 * of the walk: skipped as inactive, vetoed by an exception, failing an ALL condition, entered
 * through an ANY condition, and one placed after a stop.
 */
package msh.app.lib.action.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import msh.app.lib.action.desc.ActionDescAdapter;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.req.iface.IReqDescCollection.ConditionState;
import msh.app.lib.req.iface.IReqProcessor;
import msh.lib.base.ContextAdapter;

class ActionProcessorTest {

	/** The message matches this requirement only. */
	private final IReqDesc yes = new MessageHeaderReqDesc("X-Spam", "no");
	private final IReqDesc no = new MessageHeaderReqDesc("X-Spam", "yes");

	/** The mail filter's part: the requirement processor its ActionProcessor subclass supplies. */
	private final IReqProcessor reqs = new IReqProcessor() {
		private IReqDescCollection matched = new ReqDescCollection();
		private int asked;

		// Each call starts a fresh matched list, so results never carry over between the calls the
		// processor makes for different actions.
		public void proceed(IReqDescCollection list) {
			matched = new ReqDescCollection();
			asked = list.size();
			for (IReqDesc r : list)
				if (r == yes) matched.add(r);
		}

		// Compares counts, so a list [yes, no] gives 1 against 2 and fails. An empty list gives 0
		// against 0, which is all matched and none matched at once.
		public boolean isAllMatched() { return matched.size() == asked; }
		public boolean isAnyMatched() { return !matched.isEmpty(); }
		public IReqDescCollection getMatched() { return matched; }
	};

	@Test
	void walksTheActionTree() {
		Action inactive = new Action("inactive");
		inactive.setActive(false);
		Action vetoed = new Action("vetoed");
		set(vetoed.getExceptions(), ConditionState.ANY, no, yes);
		Action notAll = new Action("not all");
		set(notAll.getConditions(), ConditionState.ALL, yes, no);
		Action leaf = new Action("leaf");
		Action anyOf = new Action("any of", leaf);
		set(anyOf.getExceptions(), ConditionState.ALL, yes, no);
		set(anyOf.getConditions(), ConditionState.ANY, no, yes);
		anyOf.setNextAction(new NextActionDesc(false, true));
		// Built like leaf, so its absence from the result shows the walk ends after anyOf.
		Action afterStop = new Action("after stop");
		Action rule = new Action("rule", inactive, vetoed, notAll, anyOf, afterStop);
		set(rule.getConditions(), ConditionState.ALL, yes);

		// The anonymous subclass supplies the stub in place of the processor a real subclass would
		// give.
		ActionProcessor processor = new ActionProcessor(new ContextAdapter(), null) {
			@Override
			protected IReqProcessor getReqProcessorInstance() {
				return reqs;
			}
		};

		assertEquals(List.of(leaf), processor.proceed(rule));
		// Leaf has no conditions of its own, so the matched yes reached it from the actions above
		// it.
		assertTrue(leaf.getMatchedConditions().contains(yes));
	}

	private static void set(IReqDescCollection list, ConditionState state, IReqDesc... items) {
		list.setConditionState(state);
		list.addAll(List.of(items));
	}

	private static class Action extends ActionDescAdapter {
		private static final long serialVersionUID = 1L;
		private final String name;

		Action(String name, IActionDesc... inner) {
			this.name = name;
			getActions().addAll(List.of(inner));
		}

		@Override
		public String getActionName() {
			return name;
		}
	}
}
