/*
 * Compound view that lets the user build a formula or equation from clicked element symbols and
 * operations, with all formula logic delegated to a FormulaManager bound to its text field. It
 * must be hosted by a SearchActivity, which it casts its Context to and drives, clearing the
 * selection and toggling metal symbols after edits. Edits refresh the helpers panel through the
 * observer from setHelpObserver, which must be set before the first element is added or deleted.
 */
package com.bk.advance.chemik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bk.advance.chemik.activity.SearchActivity;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.ElementUI;
import com.bk.advance.chemik.app.Equation;
import com.bk.advance.chemik.app.FormulaManager;
import com.bk.advance.chemik.app.MenuState;
import com.bk.advance.chemik.app.Operation;
import com.bk.advance.chemik.app.OperationElement;
import com.bk.advance.chemik.app.balance.BalanceException;
import com.bk.advance.chemik.pro.R;

public class SearchBar extends LinearLayout implements android.view.View.OnClickListener{

	private ImageButton searchButton;
	private View deleteButton;
	private View balanceButton;

	private View table;

	private FormulaManager manager;
	private EditText searchEditText;
	/**
	 * Id of the symbol added last, used to ignore a repeated click on it; it is set to 0 after any
	 * operation, delete or long-press clear so that any symbol can be added again.
	 */
	private int lastClickedSymbolId;
	private Context context;
	private SearchActivity activity;

	private SearchActivity.HelperObserver helperObserver;

	public boolean addElement(ElementUI element) {
		if(lastClickedSymbolId != element.getId()){
			boolean result =  false;
			// Adds only while getCurrentCompoundLenght is below 3: at 2 the symbol is added, while
			// at 3 a toast is shown and false is returned.
			if(manager.getCurrentCompoundLenght() <3){
				manager.addElement(element);
				showHelpers();
				lastClickedSymbolId = element.getId();
				enableMetalsStatus();
				result = true;
			}else
				Toast.makeText(context, getResources().getString(R.string.compound_max_length), Toast.LENGTH_SHORT).show();
			return result;
		}else
			return false;
	}

	public void addOperation(Operation op){
		manager.addOperation(new OperationElement(op));
		lastClickedSymbolId = 0;
		activity.clearSelection();
		// After a plus, metal symbols are disabled if the only element entered is a metal; every
		// other case re-enables them.
		if(op == Operation.ADD && manager.isOnlyElementMetal())
			activity.setMetalsEnabled(false);
		else
			enableMetalsStatus();
	}

	/**
	 * Only switches metals on; it never disables them.
	 */
	private void enableMetalsStatus(){
		if(!activity.isMetalEnabled())
			activity.setMetalsEnabled(true);
	}

	public SearchBar(Context context){
		super(context);
		init(context);
	}

	public SearchBar(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	public Operation[] avalibleOperations() {
		return manager.avalibleOperations();
	}

	public ComponentComposite getLastCompound(){
		return manager.getLastCompound();
	}

	public ComponentElement getLastElement(){
		return manager.getLastElement();
	}

	public MenuState getMenuState(){
		return manager.getMenuState();
	}

	public void selectCompoundFromHelpers(ComponentComposite cmp){
		manager.selectCompoundFromHelpers(cmp);
	}

	public void setHelpObserver(SearchActivity.HelperObserver observer){
		this.helperObserver = observer;
	}


	private void deleteElement(){
		manager.deleteObject();
		lastClickedSymbolId = 0;
		showHelpers();
		// Metals are disabled when the manager reports that the last item is not a compound and
		// that the only element is a metal; otherwise they are re-enabled.
		if(!manager.isLastElementCompund() && manager.isOnlyElementMetal())
			activity.setMetalsEnabled(false);
		else
			enableMetalsStatus();

		activity.checkSearchStatus();
		activity.clearSelection();
	}



	/**
	 * Inflates the layout into this view and wires the buttons; the cast makes any Context other
	 * than a SearchActivity throw a ClassCastException here.
	 */
	private void init(Context context){
		LayoutInflater inflater = (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		table = inflater.inflate(R.layout.search_bar, this,true);
		searchEditText = (EditText)table.findViewById(R.id.search_bar_element_search_edit_text);
		searchButton = (ImageButton)table.findViewById(R.id.search_bar_search_button);
		deleteButton =  table.findViewById(R.id.search_bar_delete_button);
		balanceButton = table.findViewById(R.id.search_bar_balance_button);
		this.context = context;
		activity = (SearchActivity)context;
		manager = new FormulaManager(searchEditText);
		searchButton.setOnClickListener(this);
		balanceButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// A long press clears the whole formula and resets the same state as a single delete;
		// returning true consumes the press so the normal click does not also delete.
		deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				manager.clearFormula();
				lastClickedSymbolId = 0;
				showHelpers();
				enableMetalsStatus();
				activity.clearSelection();
				activity.checkSearchStatus();
				return true;
			}
		});
	}

	private void showHelpers(){
		helperObserver.onShowHelpersPanel(manager.getCurrentHelpers());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.search_bar_search_button:
				activity.openOptionsMenu();
				break;
			case R.id.search_bar_delete_button:
				deleteElement();
				break;
			case R.id.search_bar_balance_button:
				// Each recognised BalanceException subtype shows its own toast; these catches must
				// stay above the base BalanceException catch, which ends any other subtype without
				// a message.
				try{
					manager.balanceEquation();
				}catch (BalanceException.NoPlusSymbolException e) {
					Toast.makeText(getContext(), getResources().getString(R.string.balance_no_plus_symbol), Toast.LENGTH_SHORT).show();
				}catch (BalanceException.DifferentElementsException e) {
					Toast.makeText(getContext(), getResources().getString(R.string.balance_different_elements), Toast.LENGTH_SHORT).show();
				}catch (BalanceException.NoReagentsException e) {
					if(e.isSubstracts())
						Toast.makeText(getContext(), getResources().getString(R.string.balance_no_substracts), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getContext(), getResources().getString(R.string.balance_no_products), Toast.LENGTH_SHORT).show();
				}catch (BalanceException.NoResultSymbolException e) {
					Toast.makeText(getContext(), getResources().getString(R.string.balance_no_result_symbol), Toast.LENGTH_SHORT).show();
				}catch (BalanceException.CompoundNotRecognizedException ex) {
					// The message names the unrecognised compound by its stock name and says
					// whether it was a substrate or a product.
					if(ex.isSubstract())
						Toast.makeText(getContext(), getResources().getString(R.string.balance_substract_not_exists) + " " + ex.getElement().getStockName(), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getContext(), getResources().getString(R.string.balance_product_not_exists) + " " + ex.getElement().getStockName(), Toast.LENGTH_SHORT).show();
				}catch (BalanceException e) {

				}
				break;
		}
	}

	public Equation getEquation() {
		return manager.getEquation();
	}

	public boolean isEquationBalanced() {
		return manager.isEquationBalanced();
	}

	/**
	 * Unlike the long press, this clears only the formula and the activity's selection, leaving
	 * the last id, the helpers panel and the metal state untouched.
	 */
	public void clearFormula() {
		manager.clearFormula();
		activity.clearSelection();
	}

	public void setSearchBarEnabled(boolean b) {
		if(b)
			searchButton.setImageResource(R.drawable.action_search_green);
		else
			searchButton.setImageResource(R.drawable.action_search_red);
	}

}
