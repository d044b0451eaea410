/*
 * Backs a list view of stored entries: it hands the list's DatiContainer items to the widget and
 * builds each row from the item's Descrizione and an icon chosen by its Categoria. The row
 * background is highlighted when the item's ID matches the id reported by the IItemSelected
 * object, so redrawing the list shows the current selection.
 */
package zenratra.com.gipasswordencripter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.contract.IItemSelected;
import zenratra.com.gipasswordencripter.types.DatiContainer;
import zenratra.com.gipasswordencripter.types.enCategoria;

import java.util.List;

public class DatiContainerAdapter extends BaseAdapter
{
	/**
	 * Stored as given by setDati, so later changes to the caller's list show up on the next
	 * redraw.
	 */
	List<DatiContainer> buffer = null;
	Context ctx = null;
	IItemSelected obj = null;
	
	public DatiContainerAdapter(Context context, List<DatiContainer> dati, IItemSelected entity)
	{
		super();
		ctx = context;
		// Reused so the list and selection source can be swapped later without building a new
		// adapter.
		setDati(dati, entity);
	}

	public void setDati(List<DatiContainer> dati, IItemSelected entity)
	{
		buffer = dati;
		obj = entity;
	}
	
	@Override
	public int getCount() 
	{
		return buffer.size();
	}

	@Override
	public Object getItem(int pos) 
	{
		return buffer.get(pos);
	}

	@Override
	public long getItemId(int pos) 
	{
		// The entry's own ID serves as the row id, not its position.
		return buffer.get(pos).ID;
	}

	@Override
	public View getView(int pos, View v, ViewGroup vg) 
	{
		// A recycled row is reused, so every branch below must reset the background and text.
		if(v == null)
			v = LayoutInflater.from(ctx).inflate(R.layout.item_row, null);
		
		DatiContainer el = (DatiContainer)getItem(pos);
		
		ImageView img = (ImageView)v.findViewById(R.id.imgItem);
		TextView txt = (TextView)v.findViewById(R.id.lblItem);

		// The selection is read again on each call, so the highlight follows whatever obj
		// currently reports.
		if(el.ID == Integer.valueOf(obj.getIdSelected()))
			v.setBackgroundResource(R.drawable.sfondo_selected);
		else
			v.setBackgroundResource(R.drawable.sfondo_item);
		
		txt.setText(el.Descrizione);

		if(el.Categoria == enCategoria.LoginWeb)
			img.setImageDrawable(ctx.getResources().getDrawable(R.drawable.weblogin));
		else if(el.Categoria == enCategoria.FTP)
			img.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ftp));
		else if(el.Categoria == enCategoria.Bancomat)
			img.setImageDrawable(ctx.getResources().getDrawable(R.drawable.bancomat));
		else if(el.Categoria == enCategoria.Generic)
			img.setImageDrawable(ctx.getResources().getDrawable(R.drawable.key));
		else if(el.Categoria == enCategoria.Email)
			img.setImageDrawable(ctx.getResources().getDrawable(R.drawable.email));
		else if(el.Categoria == enCategoria.Account)
			img.setImageDrawable(ctx.getResources().getDrawable(R.drawable.account));
		
		return v;
	}
	
}
