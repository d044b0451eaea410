/*
 * Backs a file-browser list whose items are path strings. Each row gets an icon for a directory,
 * the parent-directory entry (FileSystemHelper.DIR_UP) or a plain file, and file rows also get
 * their size. The row is highlighted when its path equals the id from the IItemSelected object.
 * The app's own files directory is shown under a localized label instead of its name.
 */
package zenratra.com.gipasswordencripter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.contract.IItemSelected;
import zenratra.com.gipasswordencripter.util.FileHelper;
import zenratra.com.gipasswordencripter.util.FileSystemHelper;

import java.io.File;
import java.util.List;

public class FileAdapter extends BaseAdapter
{
	List<String> buffer = null;
	Context ctx = null;
	IItemSelected obj = null;
	
	public FileAdapter(Context context, List<String> dati, IItemSelected entity)
	{
		super();
		ctx = context;
		setDati(dati, entity);
	}

	public void setDati(List<String> dati, IItemSelected entity)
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
		// Paths carry no id of their own, so the position is used.
		return pos;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View v, ViewGroup vg) 
	{
		if(v == null)
			v = LayoutInflater.from(ctx).inflate(R.layout.item_row, null);
		
		String el = (String)getItem(pos);
		
		ImageView img = (ImageView)v.findViewById(R.id.imgItem);
		TextView txt = (TextView)v.findViewById(R.id.lblItem);

		// Selection is matched by exact path string.
		if(el.equals(obj.getIdSelected()))
			v.setBackgroundResource(R.drawable.sfondo_selected);
		else
			v.setBackgroundResource(R.drawable.sfondo_item);
		
		// Stays empty for directories and the parent entry, so only files show a size.
		String size = "";
		
		// The directory check runs first, and the DIR_UP name is tested only when the path is not
		// a directory.
		if(FileSystemHelper.isDirectory(el))
			img.setImageDrawable(ctx.getResources().getDrawable(R.drawable.dir));
		else
			if(FileSystemHelper.getNameFile(el).equals(FileSystemHelper.DIR_UP))
				img.setImageDrawable(ctx.getResources().getDrawable(R.drawable.dirup));
			else
			{
			img.setImageDrawable(ctx.getResources().getDrawable(R.drawable.file));
			size = "\t" + FileHelper.getSizeFile(new File(el));
			}
		
		// The separator is appended so the path matches the trailing-separator form that list
		// entries use.
		if(el.equals(FileSystemHelper.addDirSep(ctx.getFilesDir().getAbsolutePath())))
			txt.setText(ctx.getResources().getString(R.string.cartella_dati)); 
		else
			txt.setText(FileSystemHelper.getNameFile(el + size));
						
		return v;
	}
	
}
