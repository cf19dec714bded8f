/*
 * Runs a compiled list of commands over successive step calls. compile splits the text into lines,
 * parses each line into a Command (expanding metaScript lines) and queues the results. step runs
 * the current foreground command until it stops returning Wait, and moves "&" commands into a
 * background list that is run on every step. The script finishes when the queue and the background
 * list are both empty, or when any command returns Stop or Error. registerCommands must run before
 * any parsing, because unknown names yield null commands.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class Script implements Effect
{
	/**
	 * Static name-to-class table shared by every script; each class needs a public no-argument
	 * constructor for newInstance.
	 */
	static private HashMap commandClasses = new HashMap();
	
	private boolean finished = false;
	private long time = 0;
	private final LinkedList 
		queue = new LinkedList();
	private Command current = null;
	private final ArrayList 
		backgroundCommands = new ArrayList();
	private LevelObject owner;

	@Override public final boolean isAlive(){ return true; }
	
	public static void registerCommands()
	{
		commandClasses.clear();
		commandClasses.put( "activate" , ActivateCommand.class );
		commandClasses.put( "deactivate" , DeactivateCommand.class );
		commandClasses.put( "sleep" , SleepCommand.class );
		commandClasses.put( "moveCamera" , MoveCameraCommand.class );
		commandClasses.put( "resetCamera" , ResetCameraCommand.class );
		commandClasses.put( "waitCamera" , WaitCameraCommand.class );
		commandClasses.put( "lightenArea" , LightenAreaCommand.class );
		commandClasses.put( "moveToHeight" , MoveToHeightCommand.class );
		commandClasses.put( "openDoor" , OpenDoorCommand.class );
		commandClasses.put( "blockActors" , BlockActorsCommand.class );
		commandClasses.put( "unblockActors" , UnblockActorsCommand.class );
		commandClasses.put( "activatedCondition" , ActivatedConditionCommand.class );
		commandClasses.put( "moveSprite" , MoveSpriteCommand.class );
		commandClasses.put( "metaScript" , MetaScriptCommand.class );
		
		commandClasses.put( "visibleSprite" , VisibleSpriteCommand.class );

	}
	
	/**
	 * Returns null for an unregistered name or when instantiation throws.
	 */
	static private Command createCommand( String name )
	{
		try
		{
			if( ! commandClasses.containsKey( name ))
				return null;
			return (Command) ((Class) commandClasses.get( name )).newInstance();
			
		} catch( Exception e )
		{
			return null;
		}
	}
	
	static public Command parseCommand( String descriptor , Script owner )
	{
		Command command;
		List list = new ArrayList();
		boolean defer = false;
		// A trailing & marks a background command, and every & in the line is removed, so
		// "openDoor door_1&" gives the argument door_1.
		if( descriptor.endsWith( "&" ) ){
			descriptor = descriptor.replace( "&" , "" );
			defer = true; }
		String[] array = descriptor.split( " " );
		if(
			(( command = Script.createCommand( array[ 0 ])) != null ))
		{
			command.background = defer;
			command.setScript( owner );
			command.line = descriptor;
			if( array.length > 1 )
			{
				for( int qq = 1 ; qq < array.length ; qq++ )
					list.add( array[ qq ]);
			}
			command.args = list;
		}
		return command;
	}
	
	static public Script compile( String str , LevelObject owner )
	{
		Script script = new Script();
		script.owner = owner;
		String[] array = str.split( "\n" );
		for( int qq = 0 ; qq < array.length ; qq++ )
		{
			String code = array[ qq ];
			code = code.trim();
			if( code.length() > 0 )
			{
				Command cmd = Script.parseCommand( code , script );
				// A null command from an unknown line is still queued; step pops it, runs nothing,
				// and moves on at the next step.
				if( cmd instanceof MetaScriptCommand ){
					script.queue.addAll( ((MetaScriptCommand)cmd).expand() ); }
				else
					script.queue.add( cmd );
				}
		}
		GameApp.instance.listT.add( script );
		return script;
	}

	@Override
	public final void finish(){}

	@Override
	public final boolean isFinished()
	{
		return finished;
	}

	@Override
	public final void step( float elapsed )
	{
		// time accumulates on every step and is passed to each run, so commands see the script's
		// total time, not the time since they started.
		time += elapsed;
		boolean yo = true;
		// The loop repeats only after a foreground Continue, so several instant commands can run
		// in one step until one waits or goes to the background.
		while( yo ){
			yo = false;
		if(
			current == null )
		{
			if(
				queue.size() == 0
				&& backgroundCommands.isEmpty() )
			{
				finished = true;
				return;
			}
			else if( ! queue.isEmpty() )
				current = (Command) queue.pop();
			else
				current = null;
		}
		CommandResult result;
		if( current != null )
		if( current.background )
		{
			backgroundCommands.add( current );
		
			current = null;
			yo = false; }
		else if( (result = current.run( time )) == CommandResult.Stop
			|| result == CommandResult.Error )
		{
			// Only Error is printed; Stop ends the script silently, which is how
			// activatedCondition skips the rest.
			if( result == CommandResult.Error )
				System.err.println( "Script error (" + current.line + ") : " + current.errorText );
			queue.clear();
			finished = true;
			return; }
		else if( result == CommandResult.Continue )
		{
			current = null;
			yo = true; }
		// While background commands are pending, the loop does not repeat, so the foreground
		// advances by at most one command per step.
		if( ! backgroundCommands.isEmpty() ){
			yo = false;
			for( Iterator iter = backgroundCommands.iterator()
				; iter.hasNext() ; ){
				Command com = (Command) iter.next();
				// Stop or Error from a background command ends the whole script without printing;
				// Continue drops the command from the list, and Wait keeps it.
				if( (result = com.run( time )) == CommandResult.Stop
					|| result == CommandResult.Error )
				{
					queue.clear();
					backgroundCommands.clear();
					finished = true;
					return; }
				else if( result == CommandResult.Continue )
					iter.remove(); }}}
	}

	static public HashMap getCommandClasses()
	{
		return commandClasses;
	}

	public final LevelObject getOwner()
	{
		return owner;
	}
}
